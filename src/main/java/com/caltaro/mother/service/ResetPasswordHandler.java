/*
 * Forwards the success and failure of a password reset straight to the caller's handler, without a
 * toast, so the caller reports errors itself; start events stop at the base class.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class ResetPasswordHandler extends AsyncHttpHandler {

	final ResetPasswordService service;
	private final AsyncHttpHandler callback;

	ResetPasswordHandler(ResetPasswordService service,
			AsyncHttpHandler callback) {
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onStart() {
		super.onStart();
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
