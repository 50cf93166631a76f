/*
 * Collects a user code and password and passes them, as typed and without any local check, to
 * VertifyActivity as the "usercode" and "password" extras. The activity then finishes, so this
 * screen is not kept behind the verify screen. Back and cancel only close the screen, and the
 * find-password text has a listener but no matching case in onClick.
 */
package com.caltaro.mother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private Button registerButton;
	private ImageButton backButton;
	private TextView titleText;
	private TextView findPasswordText;
	private String usercode;
	private String password;
	private EditText usernameInput;
	private EditText passwordInput;
	private TextView cancelText;

	private void initViews() {
		cancelText = (TextView) findViewById(R.id.tv_commonCancel);
		cancelText.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("注册家庭账号");
		findPasswordText = (TextView) findViewById(R.id.lg_registerTextView);
		findPasswordText.setOnClickListener(this);
		usernameInput = (EditText) findViewById(R.id.lg_nameEditText);
		passwordInput = (EditText) findViewById(R.id.lg_passwordEditText);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// Stored in fields first and then copied into the intent. Empty values are forwarded
			// unchanged.
			usercode = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("usercode", usercode);
			intent.putExtra("password", password);
			intent.setClass(this, VertifyActivity.class);
			startActivity(intent);
			// Finishing after startActivity means pressing back on the verify screen skips this
			// one.
			finish();
			break;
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
		setContentView(R.layout.activity_register);
		initViews();
	}
}
