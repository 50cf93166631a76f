/*
 * Sends the installed version name to update.do together with the user key, a fixed app name and a
 * fixed os value; the reply goes through an UpdateHandler.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.AppVersionInfo;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class UpdateService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "update.do", params,
				headers, new UpdateHandler(this, callback));
	}

	public void checkUpdate(AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("app", "motherphon");
		// The version name is read from AppVersionInfo each time this runs.
		params.put("vsv", AppVersionInfo.getVersionName());
		params.put("os", "1");
		post(params, callback);
		Log.e("online", params.toString());
	}
}
