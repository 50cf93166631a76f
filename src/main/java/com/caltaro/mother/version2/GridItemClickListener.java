/*
 * Grid item click listener that ignores which item was tapped and forwards the tap as a click on
 * the activity's extra panel.
 */
package com.caltaro.mother.version2;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击网格项时触发底部面板的点击
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;

	GridItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.extraPanel.performClick();
	}
}
