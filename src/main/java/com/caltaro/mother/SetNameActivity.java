/*
 * Asks the user for a display name on a screen that offers no way out. The back and cancel
 * controls are hidden and the back key is consumed. A name that is non-empty and accepted by
 * AppPreferences.isValidName is sent through UserInfoUpdateService with an empty second argument.
 * A SetNameCallback bound to this activity and given the name handles the reply.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.UserInfoUpdateService;
import com.caltaro.mother.utils.AppPreferences;

public class SetNameActivity extends BaseActivity implements View.OnClickListener {

	private Button confirmButton;
	private ImageButton backButton;
	private TextView titleText;
	private UserInfoUpdateService modifyService;
	private EditText nameInput;
	private TextView cancelText;

	private void initViews() {
		cancelText = (TextView) findViewById(R.id.tv_commonCancel);
		cancelText.setOnClickListener(this);
		// The cancel text is hidden, although its listener and the cancel case in onClick remain.
		cancelText.setVisibility(View.GONE);
		confirmButton = (Button) findViewById(R.id.btn_setname_confirm);
		confirmButton.setOnClickListener(this);
		backButton = (ImageButton) findViewById(R.id.imgBtn_commonBack);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.tv_commonTitle);
		titleText.setText("起个名字");
		nameInput = (EditText) findViewById(R.id.lg_nameEditText);
	}

	private void submitName(String name) {
		modifyService = new UserInfoUpdateService();
		// The empty string fills the second value, and the callback receives the submitted name
		// along with this activity.
		modifyService.updateUserInfo(name, "", new SetNameCallback(this, name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setname_confirm:
			String name = nameInput.getText().toString();
			// The empty case is checked first, so it gets its own message before the character
			// check runs.
			if (name.equals("")) {
				showToast("名字不能为空");
				break;
			}
			if (!AppPreferences.isValidName(name)) {
				showToast("名字只能包含中文、英文、数字，不能有其他特殊字符");
				break;
			}
			submitName(name);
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
		setContentView(R.layout.activity_setname);
		initViews();
	}

	// the back key is swallowed until a name has been set
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}
}
