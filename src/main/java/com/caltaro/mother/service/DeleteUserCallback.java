package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards success to the caller; failure shows a toast and does not reach the caller's onFailure.
 */
class DeleteUserCallback extends AsyncHttpHandler {
    private final AsyncHttpHandler listener;
    final DeleteUserService owner;

    DeleteUserCallback(DeleteUserService deleteuserservice,
                       AsyncHttpHandler asynchttphandler) {
        super();
        owner = deleteuserservice;
        listener = asynchttphandler;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);
        // A null listener throws here.
        listener.onSuccess(s);
    }

    @Override
    public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // The caller gets no failure call, so any pending state it shows is not reset.
        AppContext.showToast("网络不可用，请检查网络！");
    }
}
