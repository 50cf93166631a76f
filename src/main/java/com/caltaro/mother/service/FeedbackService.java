/*
 * Posts user feedback to feedback/add.do with the signed-in user's key, the app version name as
 * title, the message as remark and a type value. FeedbackCallback handles the reply.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.AppVersionInfo;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class FeedbackService {

	private RequestParams params = null;
	/**
	 * Static and only assigned at its declaration in this class, so every submission from any
	 * instance sends type "1".
	 */
	private static String feedbackType="1";
	private void sendRequest(final RequestParams requestparams,
			AsyncHttpHandler listener) {
		ServerConfig.postWithHeaders(AppContext.getInstance(), "feedback/add.do", requestparams,
				new Header[5], new FeedbackCallback(this, listener));
	}

	/**
	 * Requires AppContext.currentUser to be set. The params field is replaced on each call.
	 */
	public void submitFeedback(String message,
			AsyncHttpHandler listener) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("title", AppVersionInfo.getVersionName());
		params.put("remark", message);
		params.put("type", feedbackType);
		sendRequest(params, listener);
		Log.e("login", "type=" + feedbackType);
	}
}
