/*
 * Posts the signed-in user's key to user/userinfo.do to fetch the user's profile. UserInfoCallback
 * handles the reply.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class UserInfoService {

	private RequestParams params = null;

	private void sendRequest(final RequestParams requestparams,
			AsyncHttpHandler listener) {
		ServerConfig.postWithHeaders(AppContext.getInstance(), "user/userinfo.do", requestparams,
				new Header[5], new UserInfoCallback(this, listener));
	}

	/**
	 * Requires AppContext.currentUser to be set. The params field is rebuilt on every call.
	 */
	public void requestUserInfo(AsyncHttpHandler listener) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		sendRequest(params, listener);
		Log.e("userinfo", "user/userinfo.do");
	}
}
