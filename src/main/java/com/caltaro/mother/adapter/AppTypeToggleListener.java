/*
 * Checkbox click handler that changes only the bound app's type in the model: any type up to 1
 * becomes 2, 2 becomes 1, and higher types stay.
 */
package com.caltaro.mother.adapter;

import android.view.View;

import com.caltaro.mother.model.AppInfo;

class AppTypeToggleListener implements View.OnClickListener {
	final AppInfoAdapter adapter;
	private final AppInfo info;

	AppTypeToggleListener(AppInfoAdapter adapter, AppInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {

		if (info.getType() <= 1) {
			info.setType(2);
		} else if(info.getType() == 2) {
			info.setType(1);
		}

	}
}
