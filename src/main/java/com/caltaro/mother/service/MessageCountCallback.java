package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards success to the caller; failures only show a toast and never call the caller's
 * onFailure.
 */
class MessageCountCallback extends AsyncHttpHandler {

    final MessageCountService owner;
    private final AsyncHttpHandler listener;

    MessageCountCallback(MessageCountService messagecountservice, AsyncHttpHandler asynchttphandler) {
        super();
        owner = messagecountservice;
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
        // The caller is not told about a failed count request.
        AppContext.showToast("网络不可用，请检查网络！");
    }
}
