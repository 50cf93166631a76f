/*
 * Handler that refreshes the control activity's data when it receives message code 1001 and
 * ignores every other code.
 */
package com.caltaro.mother.version2;

import android.os.Handler;
import android.os.Message;

class ControlRefreshHandler extends Handler {
	final ControlActivity activity;

	ControlRefreshHandler(ControlActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1001) {
			activity.refreshData();
		}
	}
}
