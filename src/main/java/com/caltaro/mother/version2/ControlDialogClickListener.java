/*
 * Dialog button handler that refreshes the control activity's data on any button click, ignoring
 * which button was pressed.
 */
package com.caltaro.mother.version2;

import android.content.DialogInterface;

/**
 * 显示提示操作回调
 */
class ControlDialogClickListener implements DialogInterface.OnClickListener {
	final ControlActivity activity;

	ControlDialogClickListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 刷新操作
		activity.refreshData();
	}
}
