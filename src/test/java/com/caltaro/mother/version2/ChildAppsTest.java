/*
 * Robolectric tests of the screens that list a child's apps, run against a local HTTP server whose
 * state the tests read back through serverRule. Each test signs in as the parent by key and opens
 * an activity with the child's usercode. It then idles until the asynchronous server reply shows
 * up in an adapter, a view or a toast, and checks both the rendered rows and the app types the
 * server now holds. rows() forces a layout pass first, because list rows only exist once the
 * ListView has laid them out.
 */
package com.caltaro.mother.version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.AppSettingActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.ServerRule;
import com.caltaro.mother.model.AppInfo;
import com.caltaro.mother.server.ServerStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChildAppsTest {

	/**
	 * A member of the parent's family on the server. The server's member() lookup only finds users
	 * of the caller's family, which is why the last test's other code fails.
	 */
	static final String CHILD = "860000000000002";

	@Rule
	public ServerRule serverRule = new ServerRule();

	@Before
	public void logIn() {
		// Every server call past the first switch needs a key that matches a user, or it gets
		// result 0 with "invalid key". Setting the key here makes the calls act for that parent.
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
	}

	private static <T extends Activity> T open(Class<T> screen, String usercode) {
		// setup() runs create, start and resume, so any load the activity starts in those steps is
		// already under way when this returns.
		return Robolectric.buildActivity(screen, new Intent().putExtra("usercode", usercode)).setup().get();
	}

	/** Lays the list out again and gives the names its rows show. */
	private static List<String> rows(ListView list) {
		// Measuring and laying out with the list's current bounds makes the ListView build row
		// views for the adapter's current items. Without this pass, items added after the last
		// layout have no child views yet.
		list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		List<String> names = new ArrayList<String>();
		// getChildCount counts only the rows laid out inside the list's height, so a list taller
		// than the view would report just its visible rows.
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString());
		return names;
	}

	private int typeOnServer(int id) {
		// ServerStandIn.handle is synchronized on the server and runs on the server's thread pool,
		// so holding the same lock keeps a request from changing apps during the loop.
		synchronized (serverRule.server) {
			for (ServerStandIn.App app : serverRule.server.state().apps)
				if (app.id == id)
					return app.type;
		}
		// -1 means no app with this id exists on the server, for example after the owner was
		// removed.
		return -1;
	}

	@Test
	public void allAppsFillFromTheSyncAndShowStoredRowsAtOnce() {
		AllAppActivity first = open(AllAppActivity.class, CHILD);
		// The first open has nothing stored yet, so its rows come from app/download.do. That call
		// returns the child's apps whose changed time is later than lastdt.
		ServerRule.idleUntil(() -> first.adapter.getCount() == 4);
		ListView list = (ListView) first.findViewById(R.id.app_listview);
		assertTrue(rows(list).containsAll(Arrays.asList("电话", "词典", "游戏", "视频")));
		// The synced apps are also written to the local database under the child's usercode, and
		// the second open reads them from there.
		assertEquals(4, AppContext.dbHelper.queryAppInfos(CHILD).size());

		AllAppActivity again = open(AllAppActivity.class, CHILD);
		// No idling happens before this check, so the four rows must come from the database rather
		// than from a new server reply.
		assertEquals(4, rows((ListView) again.findViewById(R.id.app_listview)).size());
	}

	@Test
	public void allowedAppsSplitByTypeAndOnlyAddedOnesAreRemoved() {
		AllowAppActivity activity = open(AllowAppActivity.class, CHILD);
		ServerRule.idleUntil(() -> activity.swipeAdapter.getCount() == 1);
		// Waits until a dialog has been shown and has closed again, which marks the end of the
		// screen's loading.
		ServerRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("电话"), rows((ListView) activity.findViewById(R.id.appListView)));
		ListView swipe = (ListView) activity.findViewById(R.id.appSwipeView);
		assertEquals(Arrays.asList("词典"), rows(swipe));

		// 左滑打开这一行，露出移除按钮
		View row = swipe.getChildAt(0), front = ((ViewGroup) row).getChildAt(1);
		// A DOWN at two thirds of the width followed 50 ms later by an UP at x=5 makes a short,
		// fast leftward swipe across the row.
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f, x = swipe.getWidth() * 2 / 3f;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
		// The row's second child is the part that slides. A negative translation means it moved
		// left and uncovered the remove button.
		assertTrue(front.getTranslationX() < 0);
		row.findViewById(R.id.itemButton).performClick();
		assertEquals(0, front.getTranslationX(), 0);
		assertEquals(0, rows(swipe).size());
		// Removal sends app/status.do, which sets the app's type to the status sent and stamps
		// changed. Here that turns 102 from allowed into type 2.
		ServerRule.idleUntil(() -> typeOnServer(102) == 2);

		// 系统应用（类型0）不能移除
		activity.swipeAdapter.setItems(new ArrayList<>(Arrays.asList((AppInfo) activity.allowedAdapter.getItem(0))));
		// Called only for its layout pass, so that the new item gets a row view.
		rows(swipe);
		swipe.getChildAt(0).findViewById(R.id.itemButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("这个应用程序是系统应用，无法移除。", shadowOf(dialog).getMessage().toString());
		assertEquals(1, activity.swipeAdapter.getCount());
		// The dialog blocks the removal before anything is sent, so the server still holds type 0
		// for 101.
		assertEquals(0, typeOnServer(101));
	}

	@Test
	public void addingCheckedAppsAllowsThemAndTheAllowedListShowsThem() {
		AllowAppActivity allow = open(AllowAppActivity.class, CHILD);
		ServerRule.idleUntil(() -> allow.swipeAdapter.getCount() == 1);
		allow.findViewById(R.id.btn_add).performClick();
		// The add screen is started for a result, and building it from that same intent gives it
		// the child's usercode extra.
		Intent started = shadowOf(allow).getNextStartedActivityForResult().intent;
		AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, started).setup().get();
		ServerRule.idleUntil(() -> add.adapter.getCount() == 2);
		ListView list = (ListView) add.findViewById(R.id.app_listview);
		assertEquals(Arrays.asList("游戏", "视频"), rows(list));

		add.findViewById(R.id.btn_add).performClick();
		// Clicking add with nothing checked only shows this toast and sends nothing.
		assertEquals("添加的不受限应用不能为空", ShadowToast.getTextOfLatestToast());

		for (int i = 0; i < 2; i++)
			list.getChildAt(i).findViewById(R.id.itemCheckBox).performClick();
		add.findViewById(R.id.btn_add).performClick();
		// The screen finishes once it has handled the server's reply, so the types can be checked
		// after this wait.
		ServerRule.idleUntil(add::isFinishing);
		assertEquals(1, typeOnServer(103));
		assertEquals(1, typeOnServer(104));

		// Even a cancelled result makes the allowed screen reload. The swipe list then grows to 3:
		// the earlier entry plus the two just added.
		shadowOf(allow).receiveResult(started, Activity.RESULT_CANCELED, null);
		ServerRule.idleUntil(() -> allow.swipeAdapter.getCount() == 3);
		assertTrue(rows((ListView) allow.findViewById(R.id.appSwipeView)).containsAll(Arrays.asList("游戏", "视频")));
	}

	@Test
	public void appSettingsCountTheChildsAppsAndOpenItsLists() {
		Intent intent = new Intent().putExtra("userkey", "KEY-CHILD-0002").putExtra("usercode", CHILD)
				.putExtra("alias", "小明").putExtra("headerimg", "");
		AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class, intent).setup().get();
		TextView hint = (TextView) activity.findViewById(R.id.tv_empty_hint);
		// The hint starts empty and is filled from app/count.do, which counts the child's apps by
		// type: 0 fixcount, 1 whitecount, 2 blackcount.
		ServerRule.idleUntil(() -> hint.getText().length() > 0);
		assertEquals("手机上共有4个应用,在限制状态下可自由使用的应用有2个", hint.getText().toString());

		activity.findViewById(R.id.btn_appsetting_app_all).performClick();
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllAppActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(CHILD, all.getStringExtra("usercode"));
		activity.findViewById(R.id.btn_appsetting_app_allow).performClick();
		Intent allow = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllowAppActivity.class.getName(), allow.getComponent().getClassName());
		assertEquals(CHILD, allow.getStringExtra("usercode"));
	}

	@Test
	public void aChildOutsideTheFamilyGetsTheFailureToast() {
		AllAppActivity activity = open(AllAppActivity.class, "860000000009999");
		ServerRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The server answers "no such member" with result 0 for a usercode outside the caller's
		// family, and the screen turns that into this toast with an empty adapter.
		assertEquals("获取手机应用列表失败", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.adapter.getCount() > 0);
	}
}
