/*
 * Starts password recovery. Submit checks the phone field in order: it must be non-empty, look
 * like a phone number, and match the current account's cellphone when a user key is held. After
 * those checks it tests connectivity and only then calls CheckUserService with a
 * FindPasswordHandler bound to this activity. The entered phone is kept in a package-visible
 * field.
 */
package com.caltaro.mother;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.CheckUserService;
import com.caltaro.mother.utils.PhoneValidator;

public class FindPasswordActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton backButton;
	private TextView titleView;
	private EditText phoneEdit;
	private Button submitButton;
	private CheckUserService checkUserService;
	private TextView backView;

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		backView = (TextView) findViewById(R.id.tv_common_minus_back);
		backView.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("找回密码");

		phoneEdit = (EditText) findViewById(R.id.et_input);
	}

	/**
	 * 请求重置密码
	 */
	private void requestReset(final String phone) {
		checkUserService = new CheckUserService();
		checkUserService.checkUser(phone, new FindPasswordHandler(this));
	}

	/**
	 * Set on every submit before validation, so it holds the last entered text even when a check
	 * rejects it.
	 */
	String phone;

	/**
	 * 点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.tv_common_minus_back:
			finish();
			break;
		case R.id.btn_submit:
			phone = phoneEdit.getText().toString();
			if (phone.equals("")) {
				showToast("手机号不能为空");
				return;
			}
			if (!PhoneValidator.isPhoneNumber(phone)) {
				showToast("请输入正确的手机号");
				return;
			}
			// A mismatch is refused only when the user key is non-empty. With an empty key, any
			// valid phone passes; with a key set, a phone different from the stored cellphone is
			// rejected.
			if (!phone.equals(AppContext.currentUser.getCellphone())
					&& !AppContext.currentUser.getUserkey().equals("")) {
				showToast("请输入此家庭账号注册的手机号");
				return;
			}

			ConnectivityManager connectivity = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing service, no active network or one that is not available gives the failure toast.
			if (connectivity == null
					|| connectivity.getActiveNetworkInfo() == null
					|| !connectivity.getActiveNetworkInfo().isAvailable()) {
				showToast("操作失败，请检查网络是否连接");
			} else {
				// Reached only after the three input checks and the network check have all passed.
				requestReset(phone);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initViews();
	}

}
