/*
 * Handles the reply to a LogoutService request. Success is relayed to the caller, while failure
 * only shows a network-unavailable toast, so the caller's onFailure is not called.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class ToastErrorCallback extends AsyncHttpHandler {

	private final AsyncHttpHandler listener;
	final LogoutService owner;

	ToastErrorCallback(LogoutService owner, AsyncHttpHandler listener) {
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
