/*
 * Builds the about screen with the common title bar, the installed version name and two buttons. A
 * back tap finishes the activity. The update button starts a fresh version check whose reply goes
 * to VersionCheckHandler, and the suggestion button opens SuggestActivity.
 */
package com.caltaro.mother;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caltaro.mother.service.UpdateService;
import com.caltaro.mother.utils.AppVersionInfo;

/**
 * 关于：显示版本，检查更新，意见反馈
 */
public class AboutActivity extends BaseActivity implements OnClickListener {

	private ImageButton backButton;
	private TextView titleView;
	private TextView versionView;
	private Button updateButton;
	private Button suggestButton;
	private UpdateService updateService;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("关于");
		versionView = (TextView) findViewById(R.id.about_version);
		versionView.setText("当前版本：" + AppVersionInfo.getVersionName());
		updateButton = (Button) findViewById(R.id.about_check_update);
		updateButton.setOnClickListener(this);
		suggestButton = (Button) findViewById(R.id.about_suggest);
		suggestButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.about_check_update:
			// A new UpdateService is made on every tap, so repeated taps send repeated checks. The
			// handler gets this activity so it can show its dialog or toast there.
			updateService = new UpdateService();
			updateService.checkUpdate(new VersionCheckHandler(this));
			break;
		case R.id.about_suggest:
			openActivity(SuggestActivity.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initViews must follow setContentView, because every findViewById in it reads the layout
		// set there.
		initViews();
	}
}
