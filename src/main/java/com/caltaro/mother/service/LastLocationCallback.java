package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards success and failure to the caller, with no toast.
 */
class LastLocationCallback extends AsyncHttpHandler {

    final LastLocationService owner;
    private final AsyncHttpHandler listener;

    LastLocationCallback(LastLocationService lastlocationservice, AsyncHttpHandler asynchttphandler) {
        super();
        owner = lastlocationservice;
        listener = asynchttphandler;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // Listener must be non-null.
        listener.onSuccess(s);
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The failure reaches the caller, which must show any message itself.
        listener.onFailure(throwable, s);
    }
}
