/*
 * Dialog that offers two choices for a new avatar. The pick-photo button and the cancel button
 * each get a listener holding this dialog. accountActivity keeps the owning screen, which is also
 * the dialog's context.
 */
package com.caltaro.mother;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 更换头像的选项：从相册选择、取消
 */
public class AccountOptionsDialog extends Dialog {

	final AccountActivity accountActivity;

	public AccountOptionsDialog(AccountActivity accountActivity) {
		super(accountActivity);
		this.accountActivity = accountActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("更换头像");
		setContentView(R.layout.dialog_account_options);
		findViewById(R.id.account_pick_photo).setOnClickListener(new ConfirmDialogListener(this));
		findViewById(R.id.account_dialog_cancel).setOnClickListener(new DismissDialogListener(this));
	}
}
