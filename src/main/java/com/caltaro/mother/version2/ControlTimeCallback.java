package com.caltaro.mother.version2;

import com.caltaro.mother.model.ControlInfo;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.ResultCallback;

/**
 * 时间设置回调
 */
class ControlTimeCallback implements ResultCallback {
	final ControlActivity activity;
	private final User user;

	ControlTimeCallback(ControlActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onResult(boolean success, Object result) {
		if (success) {
			// The result is {content, duration in ms}, and parts[1] must parse as a long.
			String[] parts = (String[]) result;
			String content = parts[0];
			long durationMs = Long.parseLong(parts[1]);
			// A zero duration is rejected: the screen is refreshed, progress hidden and a toast
			// shown.
			if (durationMs == 0) {
				activity.refreshData();
				activity.hideProgress();
				activity.showToast("请设置一个正确的时间");
			} else {
				ControlInfo control = new ControlInfo();
				control.setUsercode(user.getUsercode());
				control.setFdt(System.currentTimeMillis());
				// The allowed window starts now and ends durationMs later, e.g. 3600000 gives one hour.
				control.setEdt(System.currentTimeMillis() + durationMs);
				control.setStatus(1);
				activity.requestControl(control);
			}
		}
	}
}
