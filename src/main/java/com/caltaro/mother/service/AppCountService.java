/*
 * Builds the app-count request from the logged-in user's key and a target user code and posts it
 * to app/count.do through ServerConfig, wrapping the caller's handler in an AppCountHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class AppCountService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "app/count.do", params,
				headers, new AppCountHandler(this, callback));
	}

	public void fetchAppCount(String userCode, AsyncHttpHandler callback) {
		params = new RequestParams();
		// Requires AppContext.currentUser to be set; a null user throws here before anything is
		// sent.
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("usercode", userCode);
		post(params, callback);
		// Logged after post returns, so it shows the parameters just handed to post.
		Log.e("AppCount", params.toString());
	}
}
