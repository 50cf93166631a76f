/*
 * Asks the signed-in user to confirm the account password. The phone number is filled in from
 * AppContext.currentUser and locked against editing. A non-empty entry shows progress and is
 * checked through the password login call, with the reply going to a VerifyPasswordHandler bound
 * to this activity. The find-password link opens FindPasswordActivity, and back or cancel close
 * the screen.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.LoginService;

public class LoginManageActivity extends BaseActivity implements View.OnClickListener{

	private TextView cancelText;
	private TextView titleText;
	private TextView findPasswordText;
	
	private Button confirmButton;
	private ImageButton backButton;
	
	private EditText accountInput;
	private EditText passwordInput;

	private LoginService loginService;
	private final String defaultName = "新用户";

	private void initViews(){
		confirmButton = (Button) findViewById(R.id.lg_loginButton);
		confirmButton.setOnClickListener(this);
		
		cancelText = (TextView) findViewById(R.id.tv_commonCancel);
		cancelText.setOnClickListener(this);
		
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("管理家庭账号");
		findPasswordText = (TextView) findViewById(R.id.lg_registerTextView);
		findPasswordText.setOnClickListener(this);
		
		// the account is fixed to the current user's phone number
		accountInput = (EditText) findViewById(R.id.lg_nameEditText);
		// AppContext.currentUser must already be set when this screen opens, since its phone
		// number is read here.
		accountInput.setText(AppContext.currentUser.getCellphone());
		// Not focusable and disabled, so the number sent with the password is the one filled in
		// above.
		accountInput.setFocusable(false);
		accountInput.setEnabled(false);
		passwordInput = (EditText) findViewById(R.id.lg_passwordEditText);
		
	}
	
	/**
	 * Password check reuses the password login call, with the reply going to VerifyPasswordHandler.
	 */
	private void verifyPassword(String phone, String password) {
		loginService = new LoginService();
		loginService.loginByPassword(phone, password, new VerifyPasswordHandler(
				this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lg_loginButton:
			String phone = accountInput.getText().toString();
			String password = passwordInput.getText().toString();
			// Because the phone is prefilled, the toast mentions only the password, though an
			// empty phone field also lands in this branch.
			if (!phone.equals("") && !password.equals("")) {
				showProgress("正在验证密码...");
				verifyPassword(phone, password);}
			else {
				showToast("密码不能为空");
			}
			break;
		case R.id.lg_registerTextView:
			openActivity(FindPasswordActivity.class);
			break;
		case R.id.tv_commonCancel:
			finish();
			break;
		case R.id.imgBtn_commonBack:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_manage);
		initViews();
	}
}
