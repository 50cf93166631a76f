/*
 * On any dialog button, builds a control record for the chosen user with status 0 and asks the
 * control screen to send it.
 */
package com.caltaro.mother.version2;

import android.content.DialogInterface;

import com.caltaro.mother.model.ControlInfo;
import com.caltaro.mother.model.User;

/**
 * 确认限制使用：从现在起限制孩子手机
 */
class ControlConfirmListener implements DialogInterface.OnClickListener {
	final ControlActivity activity;
	private final User user;

	ControlConfirmListener(ControlActivity activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ControlInfo control = new ControlInfo();
		control.setUsercode(user.getUsercode());
		// The start time is the moment of the click, in milliseconds.
		control.setFdt(System.currentTimeMillis());
		control.setStatus(0);
		activity.requestControl(control);
	}
}
