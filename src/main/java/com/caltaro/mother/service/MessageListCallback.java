package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards success to the caller; failure shows a toast without calling the caller's onFailure.
 */
class MessageListCallback extends AsyncHttpHandler {

    final MessageListService owner;
    private final AsyncHttpHandler listener;

    MessageListCallback(MessageListService messagelistservice, AsyncHttpHandler asynchttphandler) {
        super();
        owner = messagelistservice;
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
        // The caller gets no failure call.
        AppContext.showToast("网络不可用，请检查网络！");
    }
}
