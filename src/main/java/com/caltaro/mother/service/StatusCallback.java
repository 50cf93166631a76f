package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Passes success and failure to the caller.
 */
class StatusCallback extends AsyncHttpHandler {

    final AddWhitelistService owner;
    private final AsyncHttpHandler listener;

    StatusCallback(AddWhitelistService addwhitelistservice,
                   AsyncHttpHandler asynchttphandler) {
        super();
        owner = addwhitelistservice;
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
        listener.onFailure(throwable, s);
    }
}
