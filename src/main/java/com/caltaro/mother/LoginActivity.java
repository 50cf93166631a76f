/*
 * Collects a phone number and password, checks them locally, then shows progress and starts a
 * password login whose reply goes to a LoginHandler bound to this activity. fetchUserInfo starts a
 * user info request whose reply goes to a VerifyLoginHandler. The remaining links open the
 * find-password, help and sign-up screens. Back and cancel only close the screen.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.LoginService;
import com.caltaro.mother.service.UserInfoService;
import com.caltaro.mother.utils.PhoneValidator;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private TextView findPasswordText;
	private TextView helpText;
	private Button loginButton;
	private EditText usernameInput;
	private EditText passwordInput;
	private ImageButton backButton;
	private TextView titleText;
	boolean pending = false;
	private TextView cancelText;
	private LoginService loginService;
	private UserInfoService userInfoService;
	
	private final String defaultName = "新用户";
	
	private void initViews(){
		cancelText = (TextView) findViewById(R.id.tv_commonCancel);
		cancelText.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.lg_loginButton);
		loginButton.setOnClickListener(this);
		
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("登录家庭账号");
		findPasswordText = (TextView) findViewById(R.id.lg_registerTextView);
		findPasswordText.setOnClickListener(this);
		
		helpText = (TextView) findViewById(R.id.lg_helpTextView);
		helpText.setOnClickListener(this);
		findViewById(R.id.lg_signUpTextView).setOnClickListener(this);
		
		usernameInput = (EditText) findViewById(R.id.lg_nameEditText);
		passwordInput = (EditText) findViewById(R.id.lg_passwordEditText);
		
	}
	/**
	 * Creates a new LoginService on every call and passes a handler holding this activity, so each
	 * attempt has its own service and callback.
	 */
	private void login(String phone, String password) {
		loginService = new LoginService();
		loginService.loginByPassword(phone, password, new LoginHandler(
				this));
	}
	
	/**
	 * Package-visible. Each call builds a fresh UserInfoService and hands it a VerifyLoginHandler
	 * bound to this activity.
	 */
	final void fetchUserInfo() {
		userInfoService = new UserInfoService();
		userInfoService
				.requestUserInfo(new VerifyLoginHandler(this));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lg_loginButton:
			String userName = usernameInput.getText().toString();
			String password = passwordInput.getText().toString();
			// Both fields must be non-empty before the phone format is checked. A valid number
			// with a blank password stops at the empty-field toast and sends nothing.
			if (!userName.equals("") && !password.equals("")) {
				// An invalid phone number shows a toast and leaves the switch early. Only a valid
				// number reaches the progress dialog and the login request.
				if (!PhoneValidator.isPhoneNumber(userName)) {
					showToast("请输入正确的用户名");
					break;
				}
				else {
					showProgress("正在登录,请稍等...");
					login(userName, password);
				}
			} else {
				showToast("用户名和密码不能为空");
			}
			break;
		case R.id.lg_registerTextView:
			openActivity(FindPasswordActivity.class);
			break;
		case R.id.lg_helpTextView:
			openActivity(WebViewActivity.class);
			break;
		case R.id.lg_signUpTextView:
			openActivity(RegisterActivity.class);
			break;
		// The back button and the cancel text both just close the screen without sending anything.
		case R.id.imgBtn_commonBack:
			finish();
			break;
		case R.id.tv_commonCancel:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}
}
