/*
 * Hosts the main tabbed screen, where four radio tabs and a ViewPager are kept in step. Page
 * changes update the checked tab, the tab bar and the action bar's up arrow, and the overflow menu
 * opens the account, family, login-management and about screens. onCreate builds the pager,
 * registers a receiver for the message-received broadcast and starts the push library. onStart and
 * onStop remove and post a persistent notification and set AppContext.mainScreenShown. The back
 * key leaves page 1 for page 0, and on other pages sends the task to the background instead of
 * finishing.
 */
package com.caltaro.mother;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.caltaro.mother.adapter.FrgtPagerAdapter;
import com.caltaro.mother.jpush.JPushUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	public static boolean running = false;
	ViewPager viewPager;
	RadioGroup tabGroup;
	/**
	 * Written only in onPageSelected and starts at 0. The back key reads it to decide between
	 * returning to page 0 and backgrounding the task.
	 */
	int currentPage;
	private FrgtPagerAdapter pagerAdapter;
	ActionBar actionBar;
	/**
	 * Indexed by page position 0 to 3 in the order added in initTabs. onPageSelected, the back key
	 * and the home item all index into it, so this order must match the pager's pages.
	 */
	ArrayList<RadioButton> tabButtons = new ArrayList<RadioButton>();
	/**
	 * Created and registered in onCreate, unregistered in onDestroy.
	 */
	private MessageReceiver messageReceiver;

	// the overflow menu hides icons unless this hidden method is enabled
	private void setIconsVisible(Menu menu, boolean visible) {
		// If the class or method is not present at run time, the exception is printed and the menu
		// simply keeps its default look.
		try {
			Class<?> clazz = Class
					.forName("com.android.internal.view.menu.MenuBuilder");
			Method m = clazz.getDeclaredMethod("setOptionalIconsVisible",
					boolean.class);
			m.setAccessible(true);
			m.invoke(menu, visible);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initPush() {
		cn.jpush.android.api.JPushInterface.init(getApplicationContext());
	}

	@Override
	public void onClick(View view) {

	}

	private void initTabs() {
		tabButtons.add((RadioButton) findViewById(R.id.bar_tab_info));
		tabButtons.add((RadioButton) findViewById(R.id.bar_tab_record));
		tabButtons.add((RadioButton) findViewById(R.id.bar_tab_graph));
		tabButtons.add((RadioButton) findViewById(R.id.bar_tab_map));
		// Each listener carries the page index its tab stands for.
		tabButtons.get(0).setOnClickListener(new TabClickListener(this, 0));
		tabButtons.get(1).setOnClickListener(new TabClickListener(this, 1));
		tabButtons.get(2).setOnClickListener(new TabClickListener(this, 2));
		tabButtons.get(3).setOnClickListener(new TabClickListener(this, 3));

	}

	private ArrayList<Fragment> createFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		return fragments;
	}

	@SuppressWarnings("deprecation")
	private void showNotification() {
		// Posts notification id 0 as ongoing and not clearable, so the user cannot swipe it away,
		// and cancelNotification removes the same id. Tapping it opens MainActivity through a
		// PendingIntent with FLAG_UPDATE_CURRENT.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification n = new Notification(R.drawable.info, "学生卫士",
				System.currentTimeMillis());
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.flags |= Notification.FLAG_NO_CLEAR;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;
		n.defaults = Notification.DEFAULT_LIGHTS;
		n.ledARGB = Color.BLUE;
		n.ledOnMS = 5000;
		Intent i = new Intent(this, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(this, "学生卫士", "正在运行", pi);
		manager.notify(0, n);
	}

	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(0);
	}

	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Priority 1000 ranks this receiver ahead of lower-priority receivers when the action
		// arrives as an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction("com.caltaro.mother.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	public void openActivity(Class<?> pClass) {
		Intent intent = new Intent();
		intent.setClass(this, pClass);
		startActivity(intent);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public void initViewPager() {
		initTabs();
		viewPager = (ViewPager) findViewById(R.id.pager);
		ArrayList<Fragment> fragments = createFragments();
		pagerAdapter = new FrgtPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		// The limit applies to each side of the current page, so with four tabs every page stays
		// alive once it has been created.
		viewPager.setOffscreenPageLimit(4);
		tabGroup = (RadioGroup) findViewById(R.id.bar_tabs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The theme must supply an action bar, since this field is used here and again on every
		// page change.
		actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		initViewPager();
		registerMessageReceiver();
		initPush();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		setIconsVisible(menu, true);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down action is handled. Both branches return true, so the default
		// back handling never finishes this activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Page 1 is shown without the tab bar, so back leads to page 0 there rather than
			// leaving the app.
			if (currentPage == 1) {
				viewPager.setCurrentItem(0);
				tabButtons.get(0).setChecked(true);
			} else
				this.moveTaskToBack(true);
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// The home icon acts as up only on page 1, where onPageSelected enables it, and returns to
		// page 0.
		case android.R.id.home:
			viewPager.setCurrentItem(0);
			tabButtons.get(0).setChecked(true);
			break;
		// The account and login-management entries both compare the current user's key with the
		// same constant, so AppContext.currentUser must be set before the menu is used.
		case R.id.action_account:
			// this user key marks an unregistered user
			if (AppContext.currentUser.getUserkey().equals(
					"542BCEF9CC35F18FD0FFAC95C73E60E8")) {
				showToast("注册后才能使用此功能");
				break;
			} else
				openActivity(AccountActivity.class);
			break;
		case R.id.action_family:
			openActivity(FamilyActivity.class);
			break;
		case R.id.action_exit:
			if (AppContext.currentUser.getUserkey().equals(
					"542BCEF9CC35F18FD0FFAC95C73E60E8")) {
				showToast("注册后才能使用此功能");
				break;
			} else
				openActivity(LoginManageActivity.class);
			break;
		case R.id.action_about:
			openActivity(AboutActivity.class);
			break;
		default:
			break;

		}
		// Every case ends here, and the superclass result decides whether the item counts as
		// handled.
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("onnewintent", "打开主界面");
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps the checked tab and currentPage in step whether the page changed by a swipe or by
		// a tab tap.
		viewPager.setCurrentItem(pos);
		tabButtons.get(pos).setChecked(true);
		currentPage = pos;
		// Page 1 is shown full screen, with the tab bar hidden and the up arrow on. Every other
		// page restores both.
		if (pos == 1) {
			tabGroup.setVisibility(View.GONE);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} else {
			tabGroup.setVisibility(View.VISIBLE);
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// Runs on each return to the foreground and removes the notification posted in onStop.
		// Together the two keep AppContext.mainScreenShown true only while the screen is started.
		cancelNotification();
		AppContext.mainScreenShown = true;
		super.onStart();
	}

	@Override
	protected void onStop() {
		showNotification();
		AppContext.mainScreenShown = false;
		super.onStop();
	}

	/**
	 * A static nested class that holds the activity in an explicit field rather than through an
	 * implicit outer reference.
	 */
	static class MessageReceiver extends BroadcastReceiver {

		final MainActivity mainActivity;

		public MessageReceiver(MainActivity mActivity) {
			super();
			mainActivity = mActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the same action string used in registerMessageReceiver. It reads the message
			// and extras extras and adds the extras line only when JPushUtils.isEmpty reports them
			// non-empty.
			if ("com.caltaro.mother.MESSAGE_RECEIVED_ACTION".equals(intent
					.getAction())) {
				String message = intent
						.getStringExtra("message");
				String extras = intent.getStringExtra("extras");
				StringBuilder stringbuilder = (new StringBuilder()).append("message : "
						+ message + "\n");
				if (!JPushUtils.isEmpty(extras))
					stringbuilder.append("extras : "
							+ extras + "\n");
			}
		}
	}
}
