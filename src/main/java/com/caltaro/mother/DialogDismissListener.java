/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the VersionCheckHandler
 * it receives is kept as a field.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final VersionCheckHandler handler;

    DialogDismissListener(VersionCheckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

}
