/*
 * Wraps the caller's handler for the app download request, running the base AsyncHttpHandler step
 * before each relay.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards onStart, onFailure and onFinish to the caller as well.
 */
class AppDownloadCallback extends AsyncHttpHandler {

    final AppDownloadService owner;
    private final AsyncHttpHandler listener;

    AppDownloadCallback(AppDownloadService owner,
                        AsyncHttpHandler listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onStart();
    }

    /**
     * A null body is dropped here, so the caller's onSuccess is called only with real content and
     * is skipped entirely for a null reply. This differs from the other three events, which are
     * always passed on.
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        if (content != null) {
            listener.onSuccess(content);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listener.onFinish();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        listener.onFailure(error, content);
    }

}
