/*
 * Posts login requests to user/login.do in two modes: a device login that reuses the stored user
 * key, sent with logtype "0", and a password login sent with logtype "1". Both include the device
 * IMEI and AppContext.deviceId as pushid, and each reply goes through a LoginHandler.
 */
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
		// Needs AppContext.currentUser with a saved key.
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("ref", "0");
		params.put("imei", AppContext.getDeviceImei());
		params.put("logtype", "0");
		params.put("pushid", AppContext.deviceId);
		post(params, callback);
		Log.e("login", "logtype 0");
	}

	public void loginByPassword(String userCode, String password,
			AsyncHttpHandler callback) {
		// Passing a null code leaves the code parameter out entirely.
		loginByPassword(userCode, password, null, callback);
	}

	/**
	 * 注册时带上手机收到的验证码，由服务端核对
	 */
	public void loginByPassword(String userCode, String password, String code,
			AsyncHttpHandler callback) {
		params = new RequestParams();
		if (code != null)
			params.put("code", code);
		params.put("usercode", userCode);
		params.put("password", password);
		params.put("ref", "0");
		params.put("imei", AppContext.getDeviceImei());
		params.put("logtype", "1");
		params.put("pushid", AppContext.deviceId);
		// The user code also serves as the cellphone value.
		params.put("cellphone", userCode);
		post(params, callback);
	}
}
