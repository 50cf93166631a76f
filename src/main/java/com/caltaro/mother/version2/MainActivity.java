/*
 * Shows the home grid and opens a screen for each of six positions. Every resume asks the server
 * for the unread message count, stores it in the static unreadCount and redraws the grid. The
 * static users list is filled by the control screen's member callback, and appVersionCode is read
 * at creation.
 */
package com.caltaro.mother.version2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.caltaro.mother.AboutActivity;
import com.caltaro.mother.AccountActivity;
import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.FamilyActivity;
import com.caltaro.mother.LoginManageActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.MyGridAdapter;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.landim.ControlGuideActivity;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.MessageCountService;
import com.caltaro.mother.utils.AppPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面：六个入口的网格，消息入口显示未读消息数
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	public static List<User> users;
	public static int unreadCount = 0;
	public static int appVersionCode = 0;

	GridView gridView;
	MyGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version2_main);
		try {
			// If the package lookup fails, the version code keeps its previous value, which is 0
			// at first.
			appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		gridView = (GridView) findViewById(R.id.main_grid);
		gridAdapter = new MyGridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 查询未读消息数
		new MessageCountService().requestMessageCount(new AsyncHttpHandler() {
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject obj = new JSONObject(data);
					if (obj.getInt("result") == 1) {
						// Only a reply with result 1 changes the count; failures and other results
						// keep the last value.
						unreadCount = obj.getInt("data");
						gridAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside 0 to 5 do nothing.
		switch (position) {
		case 0: // 管控，第一次进入先看引导
			if (AppPreferences.getDisplayFlag(this))
				openActivity(ControlActivity.class);
			else
				openActivity(ControlGuideActivity.class);
			break;
		case 1: // 家庭成员
			openActivity(FamilyActivity.class);
			break;
		case 2: // 消息
			openActivity(ChatActivity.class);
			break;
		case 3: // 我的账号
			// When the current user's key equals this fixed key, a toast is shown instead of
			// opening the screen; position 4 checks the same key.
			if (AppContext.currentUser.getUserkey().equals("542BCEF9CC35F18FD0FFAC95C73E60E8"))
				showToast("注册后才能使用此功能");
			else
				openActivity(AccountActivity.class);
			break;
		case 4: // 家庭账号
			if (AppContext.currentUser.getUserkey().equals("542BCEF9CC35F18FD0FFAC95C73E60E8"))
				showToast("注册后才能使用此功能");
			else
				openActivity(LoginManageActivity.class);
			break;
		case 5: // 关于
			openActivity(AboutActivity.class);
			break;
		}
	}
}
