/*
 * Handles the reply to a delete-user request. Success goes to the caller's handler. On failure
 * only a network-unavailable toast is shown, so the caller's onFailure is never reached and
 * onStart is not relayed.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class DeleteUserCallback extends AsyncHttpHandler {
    private final AsyncHttpHandler listener;
    final DeleteUserService owner;

    DeleteUserCallback(DeleteUserService owner,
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
        AppContext.showToast("网络不可用，请检查网络！");
    }
}
