/*
 * Checks the server reply to a sent chat message and shows a failure toast when result is not 1.
 * Success triggers nothing further here, and unparsable JSON is only printed.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息回调
 */
class SendMessageCallback extends AsyncHttpHandler {
	final ChatActivity activity;

	SendMessageCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject result = new JSONObject(data);
			int res = result.getInt("result");
			if (res != 1) {
				activity.showToast("发送失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
