/*
 * Item click listener for the control screen that ignores every click.
 */
package com.caltaro.mother.version2;

import android.view.View;
import android.widget.AdapterView;

class ControlEmptyItemClickListener implements AdapterView.OnItemClickListener {
	final ControlActivity activity;

	ControlEmptyItemClickListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
