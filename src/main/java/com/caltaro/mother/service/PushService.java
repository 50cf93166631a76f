/*
 * Sends a text message through push/push.do, signed with the current user's key and fixed
 * pushtype, msgtype and pushto values; the reply passes through a PushHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class PushService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "push/push.do", params,
				headers, new PushHandler(this, callback));
	}

	public void pushMessage(String messageInfo,  AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		
		// These three values are the same for every message; only msg varies.
		params.put("pushtype", "0");
		params.put("msgtype", "0");
		params.put("pushto", "1");
		// messageInfo is sent as given, with no checks.
		params.put("msg", messageInfo);
		post(params, callback);
		Log.e("pushservice", params.toString());
	}
}
