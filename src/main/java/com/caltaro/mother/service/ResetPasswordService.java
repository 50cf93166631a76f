/*
 * Posts a cellphone number and a new password to user/resetpass.do through a ResetPasswordHandler;
 * the two entry points differ only in where the number comes from.
 */
package com.caltaro.mother.service;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class ResetPasswordService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "user/resetpass.do",
				params, headers, new ResetPasswordHandler(this, callback));
	}

	public void resetPassword(String password, AsyncHttpHandler callback) {
		params = new RequestParams();
		// Reads the number of the logged-in user, so AppContext.currentUser must be set.
		params.put("cellphone", AppContext.currentUser.getCellphone());
		params.put("newpassword", password);
		post(params, callback);
	}
	
	/**
	 * Takes the number from the caller and needs no logged-in user.
	 */
	public void resetPasswordByPhone(String password, String phone, AsyncHttpHandler callback){
		params = new RequestParams();
		params.put("cellphone", phone);
		params.put("newpassword", password);
		post(params, callback);
	}
}
