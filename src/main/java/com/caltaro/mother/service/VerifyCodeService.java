/*
 * Requests a verification code by posting a phone number, an IMEI and a type to user/verifycode.do
 * through ServerConfig.post. It sends no user key and no headers, so no signed-in user is needed.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

public class VerifyCodeService {

	/**
	 * Static and assigned only here in this class, so every request from any instance sends type
	 * "1".
	 */
	private static String verifyType = "1";
	private RequestParams request = null;
	
	private void sendRequest(final RequestParams request, AsyncHttpHandler listener){
		ServerConfig.post("user/verifycode.do", request, new VerifyCodeCallback(this, listener));
	}
	
	public void requestVerifyCode(String cellphone, String imei, AsyncHttpHandler listener){
		request = new RequestParams();
		request.put("cellphone", cellphone);
		request.put("imei", imei);
		request.put("type", verifyType);
		sendRequest(request, listener);
		Log.e("login", request.toString());
	}
}
