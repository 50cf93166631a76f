/*
 * Click handler that closes AccountOptionsDialog without any other action, the counterpart of
 * ConfirmDialogListener.
 */
package com.caltaro.mother;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final AccountOptionsDialog dialog;

    DismissDialogListener(AccountOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
