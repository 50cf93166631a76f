/*
 * Manages the apps of one user code in two lists: cached entries of type 0 go to a plain ListView,
 * and entries of type 1 go to a SwipeListView driven by SwipeAppAdapter and SwipeCallback.
 * initViews sets up both lists, reads the "usercode" extra, opens a progress dialog and calls
 * loadApps. loadApps fills both adapters from the local database and asks AppDownloadService for
 * changes since the stored sync time, handing the reply to AllowAppCallback. The add button opens
 * AddAppActivity with the same user code under request code 3, and any result for that code reruns
 * loadApps.
 */
package com.caltaro.mother.version2;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.AllAppAdapter;
import com.caltaro.mother.adapter.SwipeAppAdapter;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.service.AppDownloadService;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.utils.ConnectionDetector;
import com.caltaro.mother.utils.ServerConfig;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class AllowAppActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView closeButton;
	private TextView titleView;
	private Button addButton;

	String userCode;
	/**
	 * Used both to start AddAppActivity and to recognise its result; it must stay a compile-time
	 * constant to serve as a switch case label in onActivityResult.
	 */
	private final int addAppRequestCode = 3;
	AllAppAdapter allowedAdapter = null;
	SwipeAppAdapter swipeAdapter = null;
	private ListView appListView = null;
	private SwipeListView swipeListView = null;
	private AppDownloadService syncService;
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_view);
		backButton.setOnClickListener(this);

		closeButton = (TextView) findViewById(R.id.right_view);
		closeButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText("不受限应用设置");

		appListView = (ListView) findViewById(R.id.appListView);
		allowedAdapter = new AllAppAdapter(this, null);
		appListView.setAdapter(allowedAdapter);
		appListView.setFocusable(false);
		
		swipeListView = (SwipeListView) findViewById(R.id.appSwipeView);
		swipeAdapter = new SwipeAppAdapter(this, null, swipeListView);
		swipeListView.setAdapter(swipeAdapter);
		swipeListView.setFocusable(false);
		// The offset is the screen width less 70 dp converted to pixels, e.g. a 1080-pixel-wide
		// screen at density 3 gives 1080 - 210 = 870.
		swipeListView.setOffsetLeft(getResources().getDisplayMetrics().widthPixels - 70* getResources().getDisplayMetrics().density);
		// Swipe events on the type-1 list go to SwipeCallback, which is given this activity.
		swipeListView.setSwipeListViewListener(new SwipeCallback(this));
		
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		
		if(getIntent() != null){
			userCode = getIntent().getStringExtra("usercode");
		}
		// The progress dialog opens before loading; it is assumed to be closed by
		// AllowAppCallback when the sync reply comes back.
		showProgress("正在获取不受限应用程序...");
		loadApps();
	}

	private void loadApps() {
		long lastSyncTime = AppContext.dbHelper.getMetadataLong(userCode);
		List<AppInfo> appList = AppContext.dbHelper.queryAppInfos(userCode);
		
		List<AppInfo> menuApplist = new ArrayList<AppInfo>();
		List<AppInfo> swipeList = new ArrayList<AppInfo>();
		// Entries of any type other than 0 or 1 are dropped; with an empty cache neither adapter
		// is touched, so on a reload the previous items stay in place.
		if(appList.size() != 0){
			for(AppInfo app : appList){
				if(app.getType()==0)
					menuApplist.add(app);
				else if(app.getType()==1)
					swipeList.add(app);
			}
			// Icons are fetched per list, so up to two ImageLoader instances start: one for each
			// list that has at least one icon key.
			downloadIcons(menuApplist);
			downloadIcons(swipeList);
			allowedAdapter.setItems(menuApplist);
			swipeAdapter.setItems(swipeList);
		}
		syncService = new AppDownloadService();
		syncService.requestDownload(AppContext.currentUser.getUserkey(), userCode, lastSyncTime, new AllowAppCallback(this));
	}	
		
	/**
	 * Each app with a non-empty key adds one URL, e.g. key k7 gives BASE_URL +
	 * "service/filedownload.do?type=1&key=k7"; an empty result starts no loader.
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
		switch (v.getId()) {
		case R.id.back_view:
			this.finish();
			break;
		case R.id.right_view:
			this.finish();
			break;
		case R.id.btn_add:
			// Checked before opening AddAppActivity, which sends its own sync request as soon as
			// it starts.
			ConnectionDetector detector = new ConnectionDetector(this);
			if(!detector.isNetworkConnected()){
				showToast("请检查网络连接...");
				return ;
			}
			Intent addIntent = new Intent();
			addIntent.setClass(this, AddAppActivity.class);
			// AddAppActivity reads this extra as its userCode, so both screens use the same cache
			// and sync key.
			addIntent.putExtra("usercode", userCode);
			startActivityForResult(addIntent, addAppRequestCode);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode and data are not checked, so leaving AddAppActivity in any way reloads both
		// lists and sends a new sync request; no progress dialog opens this time, because only
		// initViews shows it.
		switch (requestCode) {
		case addAppRequestCode:
			loadApps();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews so that both list views and the add button can be
		// found.
		setContentView(R.layout.allow_manage);

		initViews();
	}
}
