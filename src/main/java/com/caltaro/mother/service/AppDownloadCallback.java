package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards onStart, onFailure and onFinish to the caller as well.
 */
class AppDownloadCallback extends AsyncHttpHandler {

    final AppDownloadService owner;
    private final AsyncHttpHandler listener;

    AppDownloadCallback(AppDownloadService appdownloadservice,
                        AsyncHttpHandler asynchttphandler) {
        super();
        owner = appdownloadservice;
        listener = asynchttphandler;
    }

    @Override
    public void onStart() {
        super.onStart();
        listener.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // A null body is dropped, so the caller gets neither success nor failure for it.
        if (s != null) {
            listener.onSuccess(s);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        listener.onFinish();
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        listener.onFailure(throwable, s);
    }

}
