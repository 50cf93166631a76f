/*
 * Account screen for the family account. Two rows open the set-password and family-manage screens,
 * while the cancel-account row and the exit button each show a confirmation dialog first. The
 * dialog listeners receive this activity, and cancelAccount and logout are the package-visible
 * actions behind them. Both actions check the network with ConnectionDetector, then send one
 * request to DestroyUserService or LogoutService with a callback bound to this activity.
 */
package com.caltaro.mother;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltaro.mother.service.DestroyUserService;
import com.caltaro.mother.service.LogoutService;
import com.caltaro.mother.utils.ConnectionDetector;

public class FamilyAccountActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton backButton;
	private TextView titleView;

	private RelativeLayout familyManageItem;
	private RelativeLayout setPasswordItem;
	private Button exitButton;
	private RelativeLayout cancelAccountItem;
	/**
	 * Service fields are replaced with new instances on each request.
	 */
	LogoutService logoutService;
	DestroyUserService cancelService;

	private TextView backView;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		backView = (TextView) findViewById(R.id.tv_common_minus_back);
		backView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("家庭账号管理");

		setPasswordItem = (RelativeLayout) findViewById(R.id.rl_fa_setpassword);
		setPasswordItem.setOnClickListener(this);
		cancelAccountItem = (RelativeLayout) findViewById(R.id.rl_fa_cancel);
		cancelAccountItem.setOnClickListener(this);
		familyManageItem = (RelativeLayout) findViewById(R.id.rl_fa_family_setting);
		familyManageItem.setOnClickListener(this);

		exitButton = (Button) findViewById(R.id.btn_fa_exit);
		exitButton.setOnClickListener(this);
	}

	/**
	 * 注销账号
	 */
	final void cancelAccount() {
		// Without a network the user gets a toast and no request is made; the service is created
		// only on the connected branch.
		final ConnectionDetector connDete = new ConnectionDetector(this);
		boolean netWorkOK = connDete.isNetworkConnected();
		if (!netWorkOK) {
			showToast("请检查网络连接...");
			return;
		} else {
			cancelService = new DestroyUserService();
			// On success CancelAccountCallback clears the key and returns to the start screen, as logging out does.
			cancelService.destroyUser(new CancelAccountCallback(this));
		}

	}

	/**
	 * The negative button has a null listener, so choosing cancel only closes the dialog.
	 */
	private void showCancelAccountDialog() {
		new AlertDialog.Builder(this)
				.setTitle("注销家庭账号")
				.setMessage(
						"家庭账号及其下所有信息都将从系统中删除,账号下所有家庭成员的手机客户端将恢复到未登录状态。注销后,你可以重新注册家庭账号。确定注销?")
				.setPositiveButton("确定", new CancelAccountDialogListener(this))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * 登出
	 */
	final void logout() {
		// Uses the same network guard as cancelAccount; LogoutHandler receives this activity so it
		// can act on the result.
		final ConnectionDetector connDete = new ConnectionDetector(this);
		boolean netWorkOK = connDete.isNetworkConnected();
		if (!netWorkOK) {
			showToast("请检查网络连接...");
			return;
		} else {
			logoutService = new LogoutService();
			logoutService.logout(new LogoutHandler(this));

		}
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle("退出登录")
				.setMessage("退出登录将使本机看不到学生手机,不能控制学生手机。确定退出?")
				.setPositiveButton("确定", new ConfirmClickListener(this))
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(View v) {
		// Both back controls just finish. The cancel-account row and the exit button reach their
		// actions only through a confirmation dialog.
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.tv_common_minus_back:
			finish();
			break;
		case R.id.rl_fa_setpassword:
			openActivity(SetPasswordActivity.class);
			break;
		case R.id.rl_fa_cancel:
			showCancelAccountDialog();
			break;
		case R.id.rl_fa_family_setting:
			openActivity(FamilyManageActivity.class);
			break;
		case R.id.btn_fa_exit:
			showExitDialog();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_familyaccount);
		initViews();
	}
}
