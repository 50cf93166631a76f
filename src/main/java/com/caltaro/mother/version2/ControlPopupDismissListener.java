/*
 * Redraws the control screen whenever its popup window is closed.
 */
package com.caltaro.mother.version2;

import android.widget.PopupWindow;

class ControlPopupDismissListener implements PopupWindow.OnDismissListener {
	final ControlActivity activity;

	ControlPopupDismissListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.refreshData();
	}
}
