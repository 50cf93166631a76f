package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class LoginService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/login.do",
				params, headers, new LoginHandler(this, callback));
	}

	public void loginByDevice(AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("ref", "0");
		params.put("imei", AppContext.getDeviceImei());
		params.put("logtype", "0");
		params.put("pushid", AppContext.deviceId);
		post(params, callback);
		Log.e("login", params.toString());
	}

	public void loginByPassword(String userCode, String password,
			AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("usercode", userCode);
		params.put("password", password);
		params.put("ref", "0");
		params.put("imei", AppContext.getDeviceImei());
		params.put("logtype", "1");
		params.put("pushid", AppContext.deviceId);
		params.put("cellphone", userCode);
		post(params, callback);
	}
}
