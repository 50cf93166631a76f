/*
 * Relays both success and failure of the last-location request to the caller's handler, so the
 * caller chooses how to report network errors. onStart only runs the base step.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class LastLocationCallback extends AsyncHttpHandler {

    final LastLocationService owner;
    private final AsyncHttpHandler listener;

    LastLocationCallback(LastLocationService owner, AsyncHttpHandler listener) {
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
