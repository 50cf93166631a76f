/*
 * The clicked position indexes activity.users directly, so the grid must list users in the same
 * order; the user callback builds both from one list.
 */
package com.caltaro.mother.version2;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中点击的孩子，加载其控制记录并刷新
 */
class ControlItemClickListener implements AdapterView.OnItemClickListener {
	final ControlActivity activity;

	ControlItemClickListener(ControlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.selectItem(position);
		activity.fetchControlList(activity.users.get(position).getUsercode());
		activity.refreshData();
	}
}
