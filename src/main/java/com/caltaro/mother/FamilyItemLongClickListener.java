/*
 * Turns a long press on a member row into a delete confirmation for that member.
 */
package com.caltaro.mother;

import android.view.View;
import android.widget.AdapterView;

import com.caltaro.mother.model.User;

/**
 * Long press on a member asks whether to delete it.
 */
class FamilyItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FamilyManageActivity activity;

	FamilyItemLongClickListener(final FamilyManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row's User comes from the adapter by position. Returning true consumes the press, so
		// no normal click follows.
		User user = (User) activity.memberAdapter.getItem(position);
		activity.confirmDelete(user);
		return true;
	}

}
