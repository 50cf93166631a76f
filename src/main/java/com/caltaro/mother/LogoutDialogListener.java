package com.caltaro.mother;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final FamilyAccountActivity activity;

    LogoutDialogListener(FamilyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.cancelAccount();
    }

}
