/*
 * Turns a ControlInfo into a control/send.do request made of the current user's key plus the
 * info's user code, fdt, edt and status, with the reply handled by a ControlSendHandler that
 * toasts on failure.
 */
package com.caltaro.mother.service;

import android.util.Log;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;
import com.caltaro.mother.model.ControlInfo;
import com.caltaro.mother.utils.ServerConfig;

import org.apache.http.Header;

public class ControlSendService {
	private RequestParams params = null;

	private void post(RequestParams params, AsyncHttpHandler callback) {
		Header[] headers = new Header[5];
		ServerConfig.sendPost(AppContext.getInstance(), "control/send.do", params,
				headers, new ControlSendHandler(this, callback));
	}

	public void sendControl(ControlInfo info,  AsyncHttpHandler callback) {
		params = new RequestParams();
		params.put("key", AppContext.currentUser.getUserkey());
		params.put("usercode", info.getUsercode());
		// Non-text fields go through String.valueOf, so a value of 0 is sent as the string "0".
		params.put("fdt", String.valueOf(info.getFdt()));
		params.put("edt", String.valueOf(info.getEdt()));
		params.put("status", String.valueOf(info.getStatus()));
		post(params, callback);
		Log.e("pushservice", params.toString());
	}
}
