/*
 * Relays both success and failure of the location request to the caller's handler after the base
 * AsyncHttpHandler step. onStart is not passed on.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class LocationCallback extends AsyncHttpHandler {

    final LocationService owner;
    private final AsyncHttpHandler listener;

    LocationCallback(LocationService owner, AsyncHttpHandler listener) {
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
