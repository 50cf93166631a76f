/*
 * Fetches the user group of the logged-in user by posting only the user key to user/usergroup.do,
 * with the reply handled by a UserGroupHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class UserGroupService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/usergroup.do",
				params, headers, new UserGroupHandler(this, callback));
	}

	public void fetchUserGroup(AsyncHttpHandler callback) {
		params = new RequestParams();
		// Throws if AppContext.currentUser is null.
		params.put("key", AppContext.currentUser.getUserkey());
		post(params, callback);
		Log.e("get UserGroup", params.toString());
	}
}
