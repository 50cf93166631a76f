package com.caltaro.mother;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final VersionCheckHandler dialog;

    DialogDismissListener(VersionCheckHandler dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
