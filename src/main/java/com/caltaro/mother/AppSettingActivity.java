/*
 * Shows one child's app settings. initViews reads the user key, code, alias and avatar path from
 * the launching intent, then fills the title, the alias and the cached avatar. It then starts an
 * app-count request through AppCountService with an AppCountCallback bound to this activity. The
 * two app buttons open AllAppActivity or AllowAppActivity and pass the same usercode extra on to
 * them.
 */
package com.caltaro.mother;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.service.AppCountService;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.version2.AllAppActivity;
import com.caltaro.mother.version2.AllowAppActivity;

public class AppSettingActivity extends BaseActivity implements
		OnClickListener {
	private ImageButton backButton;
	private TextView titleView;

	public String userKey;
	public String userCode;
	public String alias;
	public String headerImg;

	private AppCountService appCountService;
	private TextView aliasView;
	private ImageView avatarView;
	private BitmapCache bitmapCache = BitmapCache.getInstance();
	private Button allowAppButton;
	private Button allAppButton;
	TextView hintView;

	private void initViews() {
		// Extras are read only when an intent exists; otherwise the four fields stay null and are
		// used as they are below.
		if (getIntent() != null) {
			userKey = getIntent().getStringExtra("userkey");
			userCode = getIntent().getStringExtra("usercode");
			alias = getIntent().getStringExtra("alias");
			headerImg = getIntent().getStringExtra("headerimg");
		}

		allowAppButton = (Button) findViewById(R.id.btn_appsetting_app_allow);
		allowAppButton.setOnClickListener(this);
		allAppButton = (Button) findViewById(R.id.btn_appsetting_app_all);
		allAppButton.setOnClickListener(this);

		backButton = (ImageButton) findViewById(R.id.ib_common_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_common_title);
		titleView.setText("应用设置");

		aliasView = (TextView) findViewById(R.id.tv_appsetting_alias);
		aliasView.setText(alias);
		hintView = (TextView) findViewById(R.id.tv_empty_hint);
		avatarView = (ImageView) findViewById(R.id.iv_appsetting_header);
		// The avatar comes only from BitmapCache, keyed by the headerimg extra. On a cache miss
		// the image view keeps what the layout gives it, and nothing here fetches the image.
		Bitmap avatar = bitmapCache.get(headerImg);
		if (avatar != null) {
			avatarView.setImageBitmap(avatar);
		}
		// Called last so that userCode has already been read from the intent when the request is
		// made.
		loadAppCount();
	}

	private void loadAppCount() {
		appCountService = new AppCountService();
		appCountService.fetchAppCount(userCode, new AppCountCallback(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Branches are keyed by view id; a click on any other registered view falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.ib_common_back:
			finish();
			break;
		case R.id.btn_appsetting_app_all:
			intent = new Intent();
			intent.setClass(this, AllAppActivity.class);
			intent.putExtra("usercode", userCode);
			startActivity(intent);
			break;
		case R.id.btn_appsetting_app_allow:
			intent = new Intent();
			intent.setClass(this, AllowAppActivity.class);
			intent.putExtra("usercode", userCode);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appsetting);
		initViews();
	}
}
