/*
 * Shows today's total time on PhoneDetailActivity's status line, and clears the line on a failed
 * or malformed reply.
 */
package com.caltaro.mother;

import java.text.DecimalFormat;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日累计时长
 */
class PhoneDetailHandler extends AsyncHttpHandler {
	final PhoneDetailActivity activity;

	PhoneDetailHandler(PhoneDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject result = new JSONObject(data);
			if (result.getInt("result") == 1) {
				// sumtime is read as milliseconds and divided by 3,600,000 to get hours. For
				// example, 5,400,000 becomes 1.5 and shows as "1.5" with one decimal.
				double sumTime = new JSONObject(result.getString("data")).getLong("sumtime") / (3600.0 * 1000);
				activity.statusText.setText("(今日累计" + new DecimalFormat("0.0").format(sumTime) + "小时)");
			} else {
				activity.statusText.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.statusText.setText("");
		}
	}
}
