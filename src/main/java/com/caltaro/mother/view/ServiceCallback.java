/*
 * Handles the reply to the online notice: when the JSON body's result is 1, the view is redrawn
 * from its stored user, and any other result leaves the view as it is.
 */
package com.caltaro.mother.view;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线通知回调：成功后重新显示孩子的状态
 */
class ServiceCallback extends AsyncHttpHandler {
	final StateView view;

	ServiceCallback(StateView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			// A body that is not JSON or has no integer result is only logged.
			if (new JSONObject(data).getInt("result") == 1) {
				view.updateUser(view.user);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
