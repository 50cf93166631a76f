/*
 * Handles the verification code reply. Success is relayed to the caller's handler, while failure
 * only shows a network toast and never reaches the caller.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class VerifyCodeCallback extends AsyncHttpHandler {

    private final AsyncHttpHandler listener;
    final VerifyCodeService owner;

    VerifyCodeCallback(VerifyCodeService owner, AsyncHttpHandler listener) {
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
