/*
 * Relays the app-count request's outcome to the caller's handler: success content is passed
 * straight through, while a failure first shows a network-unavailable toast and is then forwarded
 * to the caller's onFailure as well.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

class AppCountHandler extends AsyncHttpHandler {

	final AppCountService service;
	private final AsyncHttpHandler callback;

	AppCountHandler(AppCountService service, AsyncHttpHandler callback) {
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
		AppContext.showToast("网络不可用，请检查网络！");
		callback.onFailure(error, content);
	}

}
