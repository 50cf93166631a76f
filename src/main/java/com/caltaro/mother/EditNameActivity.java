/*
 * Lets the user change their display name. The field starts with the current user's alias. Save
 * requires a non-empty name that passes AppPreferences.isValidName, then sends it through
 * UserInfoUpdateService. The request carries an empty second argument and an EditNameCallback
 * holding this activity and the new name.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.UserInfoUpdateService;
import com.caltaro.mother.utils.AppPreferences;

public class EditNameActivity extends BaseActivity implements OnClickListener {

	private Button saveButton;
	private ImageButton backButton;
	private TextView titleView;
	private TextView cancelView;
	private EditText nameEdit;
	private UserInfoUpdateService nameService;

	private void initViews() {
		cancelView = (TextView) findViewById(R.id.tv_common_minus_back);
		cancelView.setOnClickListener(this);

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("修改名字");

		nameEdit = (EditText) findViewById(R.id.et_input);
		// Requires AppContext.currentUser to be set before this screen opens.
		nameEdit.setText(AppContext.currentUser.getAlias());
	}

	private void saveName(final String name) {
		nameService = new UserInfoUpdateService();
		// The new name travels with the callback, so the callback has it when the reply arrives.
		nameService.updateUserInfo(name, "", new EditNameCallback(this, name));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.tv_common_minus_back:
			finish();
			break;
		case R.id.btn_save:
			String name = nameEdit.getText().toString();
			// The text is not trimmed, so a name of only spaces passes this check and is left to
			// isValidName.
			if (name.equals("")) {
				showToast("名字不能为空");
				return;
			}
			if (!AppPreferences.isValidName(name)) {
				showToast("名字只能包含中文、英文、数字，不能有其他特殊字符");
				return;
			}
			saveName(name);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editname);
		initViews();
	}
}
