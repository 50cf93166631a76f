/*
 * Reports this device as online by posting the current user's key and AppContext.deviceId as
 * pushid to user/online.do, with the reply going through an OnlineHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class OnlineService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/online.do",
				params, headers, new OnlineHandler(this, callback));
	}

	public void notifyOnline(AsyncHttpHandler callback) {
		params = new RequestParams();
		// A null AppContext.currentUser makes this throw before posting.
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("pushid", AppContext.deviceId);
		post(params, callback);
		Log.e("online", params.toString());
	}
}
