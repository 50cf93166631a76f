/*
 * Handles the message list reply. Success is passed to the caller's handler, and failure becomes a
 * network toast that never reaches the caller.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class MessageListCallback extends AsyncHttpHandler {

    final MessageListService owner;
    private final AsyncHttpHandler listener;

    MessageListCallback(MessageListService owner, AsyncHttpHandler listener) {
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
        AppContext.showToast("网络不可用，请检查网络！");
    }
}
