/*
 * Cancel button of the delete-member confirmation. It only dismisses the dialog, so the member
 * list stays unchanged.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

/** 取消删除成员 **/
class CancelDeleteListener implements DialogInterface.OnClickListener {

	final FamilyManageActivity activity;

	CancelDeleteListener(final FamilyManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
