/*
 * Long-press handler for the family member list. It returns true, which tells Android the long
 * press was consumed, so no ordinary item click follows it.
 */
package com.caltaro.mother;

import android.view.View;
import android.widget.AdapterView;

import com.caltaro.mother.model.User;

class MemberLongClickListener implements AdapterView.OnItemLongClickListener{
	
	final FamilyActivity activity;
	
	MemberLongClickListener(final FamilyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		User user = (User) activity.memberAdapter.getItem(position);
		return true;
	}

}
