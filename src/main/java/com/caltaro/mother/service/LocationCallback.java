package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Passes both success and failure to the caller, without a toast.
 */
class LocationCallback extends AsyncHttpHandler {

    final LocationService owner;
    private final AsyncHttpHandler listener;

    LocationCallback(LocationService locationservice, AsyncHttpHandler asynchttphandler) {
        super();
        owner = locationservice;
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
        // The caller handles failures itself; no toast is shown here.
        listener.onFailure(throwable, s);
    }
}
