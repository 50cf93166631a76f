/*
 * Posts a new alias and header image value for the logged-in user, keyed by that user's key, to
 * user/update.do; the reply is handled by a UserInfoUpdateHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class UserInfoUpdateService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/update.do",
				params, headers, new UserInfoUpdateHandler(this, callback));
	}

	public void updateUserInfo(String userName, String userFace,
			AsyncHttpHandler callback) {
		params = new RequestParams();
		// Requires AppContext.currentUser; a null user throws here.
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("alias", userName);
		params.put("headerimg", userFace);
		post(params, callback);
		// Logs the parameters after the request has been handed off.
		Log.e("userinfo", params.toString());
	}
}
