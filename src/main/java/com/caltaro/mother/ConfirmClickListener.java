/*
 * Ignores which button was pressed, so any dialog button this listener is attached to logs out
 * through the activity.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

/**注销确认点击事件**/
class ConfirmClickListener implements DialogInterface.OnClickListener{
	final FamilyAccountActivity activity;
	
	ConfirmClickListener(final FamilyAccountActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logout();
	}

}
