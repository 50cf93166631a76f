/*
 * Sends a phone number, the device IMEI and a fixed ref value to user/check.do, with the reply
 * going through a CheckUserHandler; unlike most services here it reads no user key, so it can run
 * without AppContext.currentUser.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class CheckUserService {
	private RequestParams params = null;
	/**
	 * Sent unchanged with every check.
	 */
	private final String ref = "0";

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/check.do",
				params, headers, new CheckUserHandler(this, callback));
	}

	public void checkUser(String phone, AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("phone", phone);
		params.put("imei", AppContext.getDeviceImei());
		params.put("ref", ref);
		post(params, callback);
		Log.e("checkUser", params.toString());
	}
}
