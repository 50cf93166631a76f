/*
 * Robolectric tests for the family list, member deletion and family account screens, run against
 * the server that serverRule provides. They read the stored family straight from the server's
 * state, read the list rows as drawn, answer the confirm dialogs, and wait for background replies
 * with ServerRule.idleUntil. Each test checks both what the screen does and what the server's
 * state holds afterwards.
 */
package com.caltaro.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.ServerConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	@Before
	public void signIn() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
	}

	/** Aliases of the members the stand-in holds for the seed family. */
	private List<String> storedFamily() {
		List<String> aliases = new ArrayList<String>();
		// Members with family 1 are read in stored order under the server object's monitor, the
		// same lock the tests take when they edit that state.
		synchronized (serverRule.server) {
			for (ServerStandIn.User u : serverRule.server.state().users)
				if (u.family == 1)
					aliases.add(u.alias);
		}
		return aliases;
	}

	/** Aliases and phones of the list's rows as drawn. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Only rows currently laid out as children are read, so a list that has not re-laid out
		// shows stale rows; see populateItems.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.tv_member_alias)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_member_phone)).getText());
		}
		return rows;
	}

	private static ListView openList(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_family);
		// Rows appear once the member list reply has been applied.
		ServerRule.idleUntil(() -> list.getChildCount() > 0);
		return list;
	}

	private static void longPress(ListView list, int position) {
		// Calls the listener directly, passing the position as the id too.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
	}

	private static AlertDialog answer(int button) {
		// After the click, the main looper is idled so the dismissal and anything the button
		// posted can run; the dialog must then be gone for either button.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	@Test
	public void familyListShowsEveryStoredMemberAndCachedAvatars() {
		// External storage is reported as mounted before the screen loads avatars.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ServerStandIn.StoredFile head = new ServerStandIn.StoredFile();
		// Fixed image bytes are served as the second user's head image under the id head-xm.
		head.bytes = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
		synchronized (serverRule.server) {
			serverRule.server.state().files.put("head-xm", head);
			serverRule.server.state().users.get(1).headimg = "head-xm";
		}
		FamilyActivity first = Robolectric.buildActivity(FamilyActivity.class).setup().get();
		assertEquals("家庭成员", ((TextView) first.findViewById(R.id.tv_common_title)).getText().toString());
		// All three stored members appear in stored order, each as alias and phone.
		assertEquals(List.of("妈妈 13800000000", "小明 13900000002", "小红 13900000003"), rows(openList(first)));
		// the screen asks for the avatars; once cached, the list shows them
		String url = ServerConfig.IMAGE_BASE_URL + "head-xm";
		// The first screen requests the avatar; the test waits until the cache holds the bitmap
		// under the image base URL plus the id.
		ServerRule.idleUntil(() -> BitmapCache.getInstance().get(url) != null);

		ListView list = openList(Robolectric.buildActivity(FamilyActivity.class).setup().get());
		ImageView avatar = (ImageView) list.getChildAt(1).findViewById(R.id.iv_member_avatar);
		// A second screen shows the very bitmap object from the cache in the second row, so it was
		// not fetched or decoded again.
		assertSame(BitmapCache.getInstance().get(url), ((BitmapDrawable) avatar.getDrawable()).getBitmap());
	}

	@Test
	public void longPressConfirmDeletesTheMemberAndCancelKeepsIt() {
		FamilyManageActivity activity = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
		ListView list = openList(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.tv_empty_hint).getVisibility());

		// Row 2 is the third member; cancelling leaves both the server and the adapter at three
		// members.
		longPress(list, 2);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("妈妈", "小明", "小红"), storedFamily());
		assertEquals(3, list.getAdapter().getCount());

		longPress(list, 2);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming removes the member on the server, and the adapter shrinks once the reply
		// arrives.
		ServerRule.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(List.of("妈妈", "小明"), storedFamily());
		// Re-lays out the rows so that rows() sees the list after the deletion.
		shadowOf(list).populateItems();
		assertEquals(List.of("妈妈 13800000000", "小明 13900000002"), rows(list));
	}

	@Test
	public void refusedDeleteToastsAndKeepsTheRow() {
		FamilyManageActivity activity = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
		ListView list = openList(activity);
		// the stand-in refuses to remove the signed-in parent from its own family
		longPress(list, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		ServerRule.idleUntil(() -> "删除家庭成员失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(List.of("妈妈", "小明", "小红"), storedFamily());
	}

	@Test
	public void offlineDeleteGivesTheNetworkMessageAndSendsNothing() throws Exception {
		FamilyManageActivity activity = Robolectric.buildActivity(FamilyManageActivity.class).setup().get();
		ListView list = openList(activity);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network reports disconnected, so the delete is refused on the device.
		for (NetworkInfo info : cm.getAllNetworkInfo())
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);

		longPress(list, 1);
		answer(DialogInterface.BUTTON_POSITIVE);
		// The toast is already shown without any idling, so the refusal happens before any
		// request.
		assertEquals("请检查网络连接...", ShadowToast.getTextOfLatestToast());
		// Waiting and then idling gives any stray request time to reach the server; the unchanged
		// store and adapter show that none was sent.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(List.of("妈妈", "小明", "小红"), storedFamily());
	}

	@Test
	public void accountScreenOpensPasswordAndMemberManagement() {
		FamilyAccountActivity activity = Robolectric.buildActivity(FamilyAccountActivity.class).setup().get();
		activity.findViewById(R.id.rl_fa_setpassword).performClick();
		assertEquals(SetPasswordActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.rl_fa_family_setting).performClick();
		assertEquals(FamilyManageActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * After logout or cancellation, the screen finishes and starts GuideActivity with exactly
	 * FLAG_ACTIVITY_CLEAR_TOP, and the saved user's key is emptied.
	 */
	private static void assertBackAtStart(FamilyAccountActivity activity) {
		ServerRule.idleUntil(activity::isFinishing);
		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
		assertEquals("", AppPreferences.getUser(activity).getUserkey());
	}

	@Test
	public void logoutAfterConfirmClearsTheKeyAndReturnsToStart() {
		// Saving the user first lets the cancelled logout be checked against the stored key.
		AppPreferences.saveUser(AppContext.getInstance(), AppContext.currentUser);
		FamilyAccountActivity activity = Robolectric.buildActivity(FamilyAccountActivity.class).setup().get();
		activity.findViewById(R.id.btn_fa_exit).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("KEY-PARENT-0001", AppPreferences.getUser(activity).getUserkey());

		activity.findViewById(R.id.btn_fa_exit).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertBackAtStart(activity);
		synchronized (serverRule.server) {
			ServerStandIn.User parent = serverRule.server.state().users.get(0);
			// The server marks the parent offline and gives it a different key.
			assertEquals(0, parent.online);
			assertTrue(!"KEY-PARENT-0001".equals(parent.userkey));
		}
	}

	@Test
	public void cancelAccountAfterConfirmDeletesTheFamilyAndReturnsToStart() {
		FamilyAccountActivity activity = Robolectric.buildActivity(FamilyAccountActivity.class).setup().get();
		activity.findViewById(R.id.rl_fa_cancel).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Cancelling keeps all three members.
		assertEquals(3, storedFamily().size());

		activity.findViewById(R.id.rl_fa_cancel).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertBackAtStart(activity);
		// Confirming deletes every member of the family on the server.
		assertEquals(List.of(), storedFamily());
	}
}
