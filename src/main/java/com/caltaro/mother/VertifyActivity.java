/*
 * Verifies the phone number during registration, using the usercode and password passed in by the
 * starting screen. onCreate sends a code at once through sendCode. sendCode disables the resend
 * button, sets countdown to 60 and posts CountdownTask on the main-thread handler. Confirming
 * sends usercode, password and the typed code to LoginService, with RegisterLoginHandler handling
 * the reply. Back and cancel both finish the screen.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.LoginService;
import com.caltaro.mother.service.VerifyCodeService;

/**
 * 注册验证：向手机号发送验证码，以手机号、密码和验证码登录（服务端核对验证码后创建账号），再去起名字
 */
public class VertifyActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private TextView titleText;
	private TextView cancelText;
	private EditText codeInput;
	private Button confirmButton;
	Button resendButton;// 重新获取验证码
	int countdown;// 重新获取前的秒数
	/**
	 * Created during field initialisation on the main thread, so posted tasks run on the UI thread
	 * and may touch resendButton.
	 */
	final Handler handler = new Handler();
	private String usercode;
	private String password;

	private void initViews() {
		cancelText = (TextView) findViewById(R.id.tv_commonCancel);
		cancelText.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("验证手机号");
		codeInput = (EditText) findViewById(R.id.et_verifycode);
		resendButton = (Button) findViewById(R.id.btn_resend);
		resendButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_verify);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 请求验证码，60秒后才能重新获取
	 */
	private void sendCode() {
		// The device IMEI is sent with the phone number, and it is an empty string when
		// unavailable.
		new VerifyCodeService().requestVerifyCode(usercode,
				AppContext.getDeviceImei(), new VerifyCodeCallback(this));
		resendButton.setEnabled(false);
		countdown = 60;
		handler.post(new CountdownTask(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_resend:
			sendCode();
			break;
		case R.id.btn_verify:
			String code = codeInput.getText().toString();
			if (code.equals("")) {
				showToast("验证码不能为空");
				// An empty code stops here with a toast and sends no request.
				break;
			}
			showProgress("正在注册...");
			new LoginService().loginByPassword(usercode, password, code,
					new RegisterLoginHandler(this));
			break;
		case R.id.imgBtn_commonBack:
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
		setContentView(R.layout.activity_vertify);
		// Both extras are read before initViews and sendCode, because sendCode uses usercode.
		usercode = getIntent().getStringExtra("usercode");
		password = getIntent().getStringExtra("password");
		initViews();
		sendCode();
	}
}
