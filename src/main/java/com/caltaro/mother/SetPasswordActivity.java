/*
 * Collects a new password and sends it to ResetPasswordService. The "phone" extra, read in
 * onCreate, chooses the request. With the extra, the password is reset for that number and the
 * reply goes to SetPasswordFallbackCallback. Without it, the current account's password is reset
 * through SetPasswordCallback.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.ResetPasswordService;

/**
 * 设置新密码：带 phone 时按手机号重置（找回密码），否则重置当前账号的密码
 */
public class SetPasswordActivity extends BaseActivity implements OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private EditText passwordEdit;
	private Button submitButton;
	private ResetPasswordService passwordService;
	private String phone;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("设置密码");

		passwordEdit = (EditText) findViewById(R.id.et_input);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.btn_submit:
			String password = passwordEdit.getText().toString();
			// Only an exactly empty field is rejected; a password of spaces is sent as typed.
			if (password.equals("")) {
				showToast("密码不能为空");
				return;
			}
			// The progress dialog is opened before the request and is not closed in this method.
			showProgress("正在设置密码...");
			passwordService = new ResetPasswordService();
			if (phone != null) {
				passwordService.resetPasswordByPhone(password, phone,
						new SetPasswordFallbackCallback(this));
			} else {
				passwordService.resetPassword(password, new SetPasswordCallback(this));
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		// Read before any click can happen. phone stays null when the extra is absent.
		phone = getIntent().getStringExtra("phone");
		initViews();
	}
}
