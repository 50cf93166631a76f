/*
 * Checks the app's two main screens: the grid-based MainActivity in version2 and the tab-based
 * MainActivity in this package. Each test logs in by setting a user key on AppContext.currentUser
 * and builds the activity with Robolectric. It then clicks through the screen and reads the intent
 * of each screen it asks to open. The unread badge is compared with the message rows held by the
 * server ServerRule runs. Setting EXPERIENCE_KEY as the user key shows that account entries are
 * refused with a toast and open nothing.
 */
package com.caltaro.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.landim.ControlGuideActivity;
import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.version2.ChatActivity;
import com.caltaro.mother.version2.ControlActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	/**
	 * User key that the screens treat as the trial account. Once it is set on currentUser, the
	 * account and family-account entries show a toast instead of opening.
	 */
	static final String EXPERIENCE_KEY = "542BCEF9CC35F18FD0FFAC95C73E60E8";

	/** The class the activity asked to open next, or null. */
	static String opened(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees only what was
		// started since the previous call. A second click that opens nothing therefore yields
		// null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void mainGridShowsSixEntriesAndTheUnreadCountFromTheServer() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		// unreadCount is static and may hold a value from an earlier test. Resetting it makes the
		// wait further down end only when this activity's fetch sets it.
		com.caltaro.mother.version2.MainActivity.unreadCount = 0;
		Activity activity = Robolectric.buildActivity(com.caltaro.mother.version2.MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.main_grid);
		assertEquals(6, grid.getAdapter().getCount());
		String[] names = { "管控", "家庭成员", "消息", "我的账号", "家庭账号", "关于" };
		for (int i = 0; i < 6; i++) {
			View item = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], ((TextView) item.findViewById(R.id.item_text)).getText().toString());
			assertNotNull(((ImageView) item.findViewById(R.id.item_img)).getDrawable());
		}
		// The expected badge counts every stored message, across all of the server's message
		// lists, whose dt is greater than appVersionCode. The lock keeps the server thread from
		// changing the lists while they are counted.
		int expected = 0;
		synchronized (serverRule.server) {
			for (List<ServerStandIn.Msg> list : serverRule.server.state().messages.values())
				for (ServerStandIn.Msg m : list)
					if (m.dt > com.caltaro.mother.version2.MainActivity.appVersionCode)
						expected++;
		}
		// Guards the check below: if the seed produced no qualifying message, the badge test would
		// prove nothing and the wait would never end.
		assertTrue(expected > 0);
		ServerRule.idleUntil(() -> com.caltaro.mother.version2.MainActivity.unreadCount != 0);
		// Position 2 is the messages entry. A fresh view is built here so it reflects the count
		// that arrived after the activity was set up.
		View messages = grid.getAdapter().getView(2, null, grid);
		TextView badge = (TextView) messages.findViewById(R.id.item_unread_tv);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(expected), badge.getText().toString());
	}

	@Test
	public void mainGridOpensEachScreenAndRefusesAccountsToTheExperienceKey() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		Activity activity = Robolectric.buildActivity(com.caltaro.mother.version2.MainActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.main_grid);
		Class<?>[] screens = { ControlGuideActivity.class, FamilyActivity.class, ChatActivity.class,
				AccountActivity.class, LoginManageActivity.class, AboutActivity.class };
		for (int i = 0; i < 6; i++) {
			// A null view is enough here; the grid's click listener only needs the position, and
			// the id is given the same value.
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), opened(activity));
		}
		// once the control guide has been seen, the control screen opens directly
		AppPreferences.saveDisplayFlag(activity, true);
		grid.performItemClick(null, 0, 0);
		assertEquals(ControlActivity.class.getName(), opened(activity));

		AppContext.currentUser.setUserkey(EXPERIENCE_KEY);
		// Positions 3 and 4 are the account and family-account entries. The toast record is reset
		// before each click, so the text checked belongs to that click alone.
		for (int i = 3; i <= 4; i++) {
			ShadowToast.reset();
			grid.performItemClick(null, i, i);
			assertNull(opened(activity));
			assertEquals("注册后才能使用此功能", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void firstMainScreenTabsMenuAndNotification() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The pager starts with no pages. The tabs are then clicked from the last to the first, so
		// every click changes which button is checked.
		assertEquals(0, activity.viewPager.getAdapter().getCount());
		for (int i = 3; i >= 0; i--) {
			activity.tabButtons.get(i).performClick();
			assertEquals(activity.tabButtons.get(i).getId(), activity.tabGroup.getCheckedRadioButtonId());
		}

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		int[] items = { R.id.action_account, R.id.action_family, R.id.action_exit, R.id.action_about };
		Class<?>[] screens = { AccountActivity.class, FamilyActivity.class, LoginManageActivity.class, AboutActivity.class };
		for (int i = 0; i < 4; i++) {
			shadowOf(activity).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), opened(activity));
		}
		// With the trial key, the account and exit menu items open nothing, but the family item
		// still opens FamilyActivity.
		AppContext.currentUser.setUserkey(EXPERIENCE_KEY);
		shadowOf(activity).clickMenuItem(R.id.action_account);
		assertNull(opened(activity));
		shadowOf(activity).clickMenuItem(R.id.action_exit);
		assertNull(opened(activity));
		// Only the latest toast is checked, so this covers the exit item. The account item's
		// refusal is shown only by the null above.
		assertEquals("注册后才能使用此功能", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).clickMenuItem(R.id.action_family);
		assertEquals(FamilyActivity.class.getName(), opened(activity));

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Stopping the screen is expected to clear AppContext.mainScreenShown and post one
		// notification. Restarting sets the flag again and removes the notification.
		controller.pause().stop();
		assertFalse(AppContext.mainScreenShown);
		assertEquals(1, shadowOf(manager).size());
		assertNotNull(shadowOf(manager).getNotification(0));
		controller.restart();
		assertTrue(AppContext.mainScreenShown);
		assertEquals(0, shadowOf(manager).size());

		// After destroy, no MessageReceiver may remain registered with the application. Otherwise
		// it would outlive the activity.
		controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper w : shadowOf(activity.getApplication()).getRegisteredReceivers())
			assertFalse(w.broadcastReceiver instanceof MainActivity.MessageReceiver);
	}
}
