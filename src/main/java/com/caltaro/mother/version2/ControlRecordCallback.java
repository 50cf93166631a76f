/*
 * Parses a control-record reply and, when result is 1, replaces the screen's message list and
 * adapter; progress is hidden after any success reply.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.adapter.MessageAdapter;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取控制记录回调
 */
class ControlRecordCallback extends AsyncHttpHandler {
	final ControlActivity activity;

	ControlRecordCallback(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject obj = new JSONObject(data);
			if (obj.getInt("result") == 1) {
				List<JMessage> list = JsonUtils.fromJsonList(obj.getString("data"), new JMessageListToken(this));
				// A missing list becomes an empty one, so the adapter never receives null.
				activity.messages = list != null ? list : new ArrayList<JMessage>();
				activity.messageAdapter = new MessageAdapter(activity.messages);
				activity.messageList.setAdapter(activity.messageAdapter);
			}
		} catch (JSONException e) {
			// A malformed reply leaves the old list on screen.
			e.printStackTrace();
		}
		activity.hideProgress();
	}
}
