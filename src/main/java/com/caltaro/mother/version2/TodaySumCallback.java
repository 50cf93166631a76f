/*
 * Shows today's accumulated time in the control activity's status text, in hours with one decimal
 * place. A result other than 1, or malformed JSON, clears the text.
 */
package com.caltaro.mother.version2;

import java.text.DecimalFormat;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日累计时长
 * phoneLimit = 0 时只显示服务器返回的累计值
 * 否则显示累计值加上 extraHours
 */
class TodaySumCallback extends AsyncHttpHandler {
	final ControlActivity activity;
	private final int phoneLimit;
	private final double extraHours;

	TodaySumCallback(ControlActivity activity, int phoneLimit, double extraHours) {
		this.activity = activity;
		this.phoneLimit = phoneLimit;
		this.extraHours = extraHours;
	}
	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject result = new JSONObject(data);
			int res = result.getInt("result");
			if (res == 1) {
				data = result.getString("data");
				JSONObject detail = new JSONObject(data);
				// sumtime is in milliseconds, e.g. 5400000 gives 1.5 hours.
				double sumTime = detail.getLong("sumtime") / (3600.0 * 1000);
				if (phoneLimit == 0) {
					activity.statusText.setText("(今日累计" + new DecimalFormat("0.0").format(sumTime) + "小时)");
				} else {
					// With a nonzero phoneLimit, extraHours is added before formatting, e.g. 1.5
					// plus 0.5 shows "2.0".
					activity.statusText.setText("(今日累计" + new DecimalFormat("0.0").format(sumTime + extraHours) + "小时)");
				}
			} else {
				activity.statusText.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.statusText.setText("");
		}
	}
}
