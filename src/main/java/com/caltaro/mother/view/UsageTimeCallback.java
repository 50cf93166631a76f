/*
 * Turns the usage-time reply into the text of view.timeView. On result 1 it parses the nested data
 * string, converts sumtime to hours and shows it to one decimal place. Any other result, or a
 * parse failure, clears the label.
 */
package com.caltaro.mother.view;

import java.text.DecimalFormat;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取今日累计时长，phoneLimit = 0 时只显示服务器返回的累计值，否则加上 extraHours
 */
class UsageTimeCallback extends AsyncHttpHandler {
	final StateView view;
	private final int phoneLimit;
	private final double extraHours;

	UsageTimeCallback(StateView view, int phoneLimit, double extraHours) {
		this.view = view;
		this.phoneLimit = phoneLimit;
		this.extraHours = extraHours;
	}

	@Override
	public void onSuccess(String data) {
		super.onSuccess(data);
		try {
			JSONObject result = new JSONObject(data);
			if (result.getInt("result") == 1) {
				// data holds JSON text inside the JSON, and sumtime is in milliseconds: 5400000 /
				// 3600000 = 1.5 hours.
				double sumTime = new JSONObject(result.getString("data")).getLong("sumtime") / (3600.0 * 1000);
				if (phoneLimit != 0) {
					// With a limit set, 1.5 plus an extraHours of 0.25 gives 1.75, which is shown
					// as 1.8.
					sumTime += extraHours;
				}
				view.timeView.setText("(今日累计" + new DecimalFormat("0.0").format(sumTime) + "小时)");
			} else {
				view.timeView.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			view.timeView.setText("");
		}
	}
}
