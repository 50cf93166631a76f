package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Wraps a caller's handler for a logout request: success is passed on to it, failure only shows a
 * toast and never reaches the caller.
 */
class ToastErrorCallback extends AsyncHttpHandler {

	private final AsyncHttpHandler listener;
	final LogoutService owner;

	ToastErrorCallback(LogoutService logoutservice, AsyncHttpHandler asynchttphandler) {
		super();
		owner = logoutservice;
		listener = asynchttphandler;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String s) {
		super.onSuccess(s);
		// The listener is required; a null listener throws here.
		listener.onSuccess(s);
	}

	@Override
	public void onFailure(Throwable throwable, String s) {
		super.onFailure(throwable, s);
		// The caller is not told about the failure, so it cannot stop a spinner or retry.
		AppContext.showToast("网络不可用，请检查网络！");
	}
}
