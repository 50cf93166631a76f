package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Passes success to the caller; failures are dropped without toast or caller notice.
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
        // The caller never learns of a failed request.
        super.onFailure(throwable, s);
    }
}
