/*
 * Handles the reply to AddWhitelistService's status request, running the base AsyncHttpHandler
 * step before relaying. Unlike success and failure, onStart is not passed on, so the caller sees
 * no start event.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Passes success and failure to the caller.
 */
class StatusCallback extends AsyncHttpHandler {

    final AddWhitelistService owner;
    private final AsyncHttpHandler listener;

    StatusCallback(AddWhitelistService owner,
                   AsyncHttpHandler listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        listener.onSuccess(content);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        listener.onFailure(error, content);
    }
}
