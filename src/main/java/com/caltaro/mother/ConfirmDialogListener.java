/*
 * Confirm click in AccountOptionsDialog: asks the owning AccountActivity to pick a photo, then
 * dismisses the dialog.
 */
package com.caltaro.mother;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {

    final AccountOptionsDialog dialog;

    ConfirmDialogListener(AccountOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.accountActivity.pickPhoto();
        dialog.dismiss();
    }

}
