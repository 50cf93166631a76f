/*
 * Forwards the success and failure of a status-detail request to the caller's handler without a
 * toast, leaving error reporting to the caller; start events stop at the base class.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class StatusDetailHandler extends AsyncHttpHandler {

	final StatusDetailService service;
	private final AsyncHttpHandler callback;

	StatusDetailHandler(StatusDetailService service, AsyncHttpHandler callback) {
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
