/*
 * Confirm button of the delete-member dialog. It hands FamilyManageActivity.deleteMember the
 * member that was chosen when the dialog was built.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

import com.caltaro.mother.model.User;

/** 删除成员确认点击事件 **/
class DeleteUserConfirmListener implements DialogInterface.OnClickListener {

	final FamilyManageActivity activity;
	final User user;

	DeleteUserConfirmListener(final FamilyManageActivity activity, final User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteMember(user);
	}

}
