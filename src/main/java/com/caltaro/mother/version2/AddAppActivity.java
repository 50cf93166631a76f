/*
 * Lets the user choose apps for one user code and send each one to the whitelist service. onCreate
 * inflates the layout, and initViews wires the buttons, reads the "usercode" extra and calls
 * loadApps. loadApps fills the list from the local database with cached entries of type 2, then
 * asks AppDownloadService for changes since the stored sync time. On the add button, entries whose
 * type is 1 are counted into selectedCount and each is sent by its own AddWhitelistService call,
 * with replies going to AddAppCountCallback.
 */
package com.caltaro.mother.version2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.AppInfoAdapter;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.service.AddWhitelistService;
import com.caltaro.mother.service.AppDownloadService;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.utils.ConnectionDetector;
import com.caltaro.mother.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView closeButton;
	private TextView titleView;
	private Button addButton;

	String userCode;
	/**
	 * selectedCount is set to the number of apps sent on each add click; AddAppCountCallback
	 * counts the replies in repliedCount.
	 */
	int selectedCount,repliedCount;
	AppInfoAdapter adapter = null;
	private ListView appListView = null;
	private AppDownloadService syncService; 
	private AddWhitelistService addService;

	@SuppressLint("HandlerLeak")
	Handler handler = new AddAppHandler(this);
	
	/**
	 * Must run after setContentView, because each findViewById here looks in the inflated menu_add
	 * layout; loadApps comes last so userCode is already read from the intent when it is used as
	 * the database and request key.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.back_view);
		backButton.setOnClickListener(this);

		closeButton = (TextView) findViewById(R.id.right_view);
		closeButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText("添加不受限应用");

		appListView = (ListView) findViewById(R.id.app_listview);
		// The adapter starts with no items; loadApps replaces them from the cache, or leaves them
		// as they are when the cache is empty.
		adapter = new AppInfoAdapter(this, null);
		appListView.setAdapter(adapter);
		
		addButton = (Button) findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		
		if(getIntent() != null){
			// AllowAppActivity puts this extra before starting this screen; if it is absent,
			// userCode stays null and that value is what the database and sync calls receive.
			userCode = getIntent().getStringExtra("usercode");
		}
		loadApps();
	}

	private void loadApps() {
		long lastSyncTime = AppContext.dbHelper.getMetadataLong(userCode);
		List<AppInfo> appList = AppContext.dbHelper.queryAppInfos(userCode);
		
		List<AppInfo> menuApplist = new ArrayList<AppInfo>();
		// Only cached entries of type 2 are shown; with an empty cache the adapter is left
		// untouched and only the server sync below can fill it.
		if(appList.size() != 0){
			for(AppInfo app : appList){
				if(app.getType()==2)
					menuApplist.add(app);
			}
			downloadIcons(menuApplist);
			adapter.setItems(menuApplist);
		}
		syncService = new AppDownloadService();
		// lastSyncTime is passed so the server can return changes since the previous sync; the
		// result goes to AppListCallback.
		syncService.requestDownload(AppContext.currentUser.getUserkey(), userCode, lastSyncTime, new AppListCallback(this));
	}	
		
	/**
	 * Builds one download URL per app with a non-empty icon key, e.g. key k123 gives BASE_URL +
	 * "service/filedownload.do?type=1&key=k123", and starts one ImageLoader for the whole batch;
	 * apps with a null or empty key are skipped, and nothing starts when no URL results.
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
	
	private void addApp(AppInfo app){
		// A new service object is made for each app and stored in addService, so after a click the
		// field holds only the one used for the last app; every call still gets its own
		// AddAppCountCallback.
		addService = new AddWhitelistService();
		addService.addWhitelist(app, new AddAppCountCallback(this));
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
			// The network check comes first, so nothing is counted or sent while offline.
			ConnectionDetector detector = new ConnectionDetector(this);
			if(!detector.isNetworkConnected()){
				showToast("请检查网络连接...");
				return ;
			}
			List<AppInfo> applist = adapter.getItems();
			// When the adapter returns null, the click does nothing at all: no toast and no
			// progress dialog.
			if(applist != null){
				List<AppInfo> addList = new ArrayList<AppInfo>();
				for(AppInfo appInfo : applist){
					// Only items whose type is 1 at click time are sent; e.g. a list with types 2,
					// 1, 1 gives selectedCount 2 and two addApp calls.
					if(appInfo.getType()==1)
						addList.add(appInfo);		
				}
				// Set before the first request is sent, and the empty case returns before the
				// progress dialog opens.
				selectedCount = addList.size();
				if(selectedCount<=0){
					showToast("添加的不受限应用不能为空");
					return ;
				}
				showProgress("正在添加...");
				for(AppInfo app : addList){
					addApp(app);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews so its view lookups find the views of menu_add.
		setContentView(R.layout.menu_add);

		initViews();
	}
}
