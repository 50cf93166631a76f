/*
 * Shows every cached app for one user code in a read-only list and refreshes it from the server.
 * initViews wires the back and close buttons, reads the "usercode" extra and calls loadApps.
 * loadApps shows all cached entries without filtering by type and starts icon downloads for them.
 * It then asks AppDownloadService for changes since the stored sync time and hands the reply to
 * AllAppCallback.
 */
package com.caltaro.mother.version2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.AllAppAdapter;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.service.AppDownloadService;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class AllAppActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView closeButton;
	private TextView titleView;

	String userCode;
	AllAppAdapter adapter = null;
	private ListView appListView = null;
	private AppDownloadService syncService; 

	/**
	 * Must run after setContentView so the lookups find the views of menu_show, and userCode is
	 * read before loadApps uses it.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_view);
		backButton.setOnClickListener(this);

		closeButton = (TextView) findViewById(R.id.right_view);
		closeButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText("应用程序列表");

		appListView = (ListView) findViewById(R.id.app_listview);
		// Built with no items, so the list is blank until loadApps or the sync reply sets some.
		adapter = new AllAppAdapter(this, null);
		appListView.setAdapter(adapter);
		if(getIntent() != null){
			userCode = getIntent().getStringExtra("usercode");
		}
		loadApps();
	}

	private void loadApps() {
		// The stored sync time and the cached apps are both read for the same userCode, and that
		// time is sent with the request below.
		long lastSyncTime = AppContext.dbHelper.getMetadataLong(userCode);
		List<AppInfo> appList = AppContext.dbHelper.queryAppInfos(userCode);
		List<AppInfo> menuApplist = new ArrayList<AppInfo>();
		// With nothing cached, the adapter keeps the empty list it was built with until the server
		// sync replies through AllAppCallback.
		if(appList.size() != 0){
			downloadIcons(appList);
			adapter.setItems(appList);
		}
		syncService = new AppDownloadService();
		syncService.requestDownload(AppContext.currentUser.getUserkey(), userCode, lastSyncTime, new AllAppCallback(this));
	}	
		
	/**
	 * Uses the same URL scheme as the other screens: one URL per non-empty icon key, a single
	 * ImageLoader for the batch, and nothing started when the list yields no URL.
	 */
	void downloadIcons(List<AppInfo> appList){
		String url = ServerConfig.BASE_URL;
		List<String> iconUrls = new ArrayList<String>();
		for(AppInfo app : appList){
			String iconKey = app.getIcon();
			if(iconKey != null && !iconKey.isEmpty()){
				String iconUrl = url + "service/filedownload.do?type=1&key=" + iconKey;
				iconUrls.add(iconUrl);
			}
		}
		if(iconUrls.size()>0){
			Log.e("info", String.valueOf(iconUrls.size()));
			ImageLoader loader = new ImageLoader(iconUrls,true);
			loader.startLoading();
		}
	}
	@Override
	public void onClick(View v) {
		// Back and close have the same effect; any other view that reaches this listener is
		// ignored.
		switch (v.getId()) {
		case R.id.back_view:
			this.finish();
			break;
		case R.id.right_view:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_show);

		initViews();
	}
}
