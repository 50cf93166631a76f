/*
 * Dialog button handler that starts FamilyAccountActivity.cancelAccount; the button index is
 * ignored, so any button given this listener starts the cancel.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

class CancelAccountDialogListener implements DialogInterface.OnClickListener {

    final FamilyAccountActivity activity;

    CancelAccountDialogListener(FamilyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.cancelAccount();
    }

}
