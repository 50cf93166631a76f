package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;

/**
 * Forwards success to the caller; failure shows a toast and never calls the caller's onFailure.
 */
class FeedbackCallback extends AsyncHttpHandler {

	final FeedbackService owner;
	private final AsyncHttpHandler listener;

	FeedbackCallback(FeedbackService feedbackservice,
			AsyncHttpHandler asynchttphandler) {
		super();
		owner = feedbackservice;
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
		// The caller is not told the submit failed.
		AppContext.showToast("网络不可用，请检查网络！");
	}
}
