/*
 * Forwards the start, success and failure of a login request unchanged to the caller's handler,
 * with no toast, so the caller decides how to report each outcome.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class LoginHandler extends AsyncHttpHandler {

	final LoginService service;
	private final AsyncHttpHandler callback;

	LoginHandler(LoginService service, AsyncHttpHandler callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onStart() {
		super.onStart();
		callback.onStart();
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		callback.onSuccess(content);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		callback.onFailure(error, content);
	}

}
