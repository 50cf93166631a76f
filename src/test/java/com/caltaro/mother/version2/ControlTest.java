/*
 * Robolectric tests of the parent's control screen and the screens around it, run against the same
 * local server. open() waits for the family to load. tapChild, restrict and allow then drive the
 * UI as a user would, and each test compares the widgets with the Control records the server
 * stored. A child's answer is simulated by sending the push library's message broadcast, and the
 * eight-second wait for that answer is tested by advancing the main looper's clock. The remaining
 * tests cover the one-time guide, the two location services, the detail and child-phone screens,
 * and StateView's usage total.
 */
package com.caltaro.mother.version2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.ChildPhoneActivity;
import com.caltaro.mother.PhoneDetailActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.ServerRule;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.landim.ControlGuideActivity;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.model.User;
import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.service.LastLocationService;
import com.caltaro.mother.service.LocationService;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.TimeFormatter;
import com.caltaro.mother.view.StateView;
import com.caltaro.mother.widget.WheelView;

import cn.jpush.android.api.JPushInterface;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	@Before
	public void signIn() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		// This usercode is the parent's. It is the "to" of the pushed report below and the sender
		// of the messages built by child().
		AppContext.currentUser.setUsercode("13800000000");
	}

	/** Opens the control screen and waits for both family loads (the second comes from refreshData). */
	static ControlActivity open() {
		ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
		// loaded can already be true after the first family load. The extra 400 ms of wall-clock
		// time, spent idling, lets the second load's reply land before any test reads the views.
		ServerRule.idleUntil(() -> a.loaded && a.messages != null && a.statusText.length() > 0);
		long end = System.currentTimeMillis() + 400;
		ServerRule.idleUntil(() -> System.currentTimeMillis() > end);
		return a;
	}

	static String text(ControlActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(ControlActivity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	static void tapChild(ControlActivity a, int i) {
		// Passes the cell's position as both position and id. The wait then assumes a dialog has
		// been shown: with none, getLatestDialog gives null and isShowing throws.
		a.userGrid.performItemClick(a.userGrid.getChildAt(i), i, i);
		ServerRule.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	List<ServerStandIn.Control> controls() {
		// This is the live list the server's request threads write to. Read it only after the UI
		// has been idled, and add to it under the server's lock, as the last test does.
		return serverRule.server.state().controls;
	}

	static boolean progressShowing() {
		// Looks at whichever dialog came last, so a later alert would hide the state of an earlier
		// progress dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	/** Restricts the selected child through the confirm dialog and waits for the stand-in's reply. */
	static void restrict(ControlActivity a) {
		a.findViewById(R.id.control_usage_2).performClick();
		// The first tap only opens a confirm dialog; nothing is sent until its positive button is
		// clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ServerRule.idleUntil(() -> a.currentControl != null);
	}

	/** Opens the duration picker on the selected child and confirms hours:minutes. */
	static void allow(ControlActivity a, int hours, int minutes) {
		a.findViewById(R.id.control_usage_1).performClick();
		// usage_1 opens a popup of two wheels rather than sending anything, and the wheels' values
		// are read only when confirm is clicked.
		assertTrue(a.popupWindow.isShowing());
		((WheelView) a.popupWindow.getContentView().findViewById(R.id.wheel_for_h)).setCurrentItem(hours);
		((WheelView) a.popupWindow.getContentView().findViewById(R.id.wheel_for_m)).setCurrentItem(minutes);
		a.popupWindow.getContentView().findViewById(R.id.wheel_confirm).performClick();
	}

	@Test
	public void controlLoadsTheChildrenSelectsTheFirstAndTheTappedOne() {
		ControlActivity a = open();
		// The server's group list also holds the parent (ref 0, sorted first), so two cells mean
		// the grid shows only the children.
		assertEquals(2, a.userGrid.getChildCount());
		assertEquals("小明", ((TextView) a.userGrid.getChildAt(0).findViewById(R.id.control_user_alias)).getText());
		assertEquals("小红", ((TextView) a.userGrid.getChildAt(1).findViewById(R.id.control_user_alias)).getText());
		assertTrue(a.userGrid.getChildAt(0).isActivated());
		// The loaded family is also published to MainActivity's static users list.
		assertEquals(a.users, MainActivity.users);
		// 小明 is allowed by the seed's open-ended control: used and left are shown, the running
		// period's part of today is added to the stand-in's sum of closed periods (none)
		assertTrue(checked(a, R.id.control_usage_1));
		assertTrue(text(a, R.id.control_usage_text_2).startsWith("已自由使用"));
		// Hours since today's start. Stripping everything but digits and dots from text such as
		// "(今日累计1.3小时)" leaves "1.3". The 0.11 tolerance covers rounding to one decimal plus the
		// time passed while the test runs.
		double hours = (System.currentTimeMillis() - TimeFormatter.getTodayStart()) / 3600000.0;
		String shown = a.statusText.getText().toString();
		assertEquals(hours, Double.parseDouble(shown.replaceAll("[^0-9.]", "")), 0.11);
		ListView list = a.messageList;
		// The one message is the seed's control, turned by control/list.do into a type-12 message
		// whose data is "status:edt:text".
		assertEquals(1, list.getAdapter().getCount());
		// Idling lets the list lay out its rows before a row's text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The row shows only the text part of "status:edt:text". The server builds that text from
		// the sender's alias, 允许 or 限制, and the child's alias.
		assertEquals("妈妈允许小明使用", ((TextView) list.getChildAt(0).findViewById(R.id.control_message_text)).getText());

		tapChild(a, 1);
		assertEquals(1, a.selectedIndex);
		assertTrue(a.users.get(1).isSelect() && !a.users.get(0).isSelect());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.userGrid.getChildAt(1).isActivated() && !a.userGrid.getChildAt(0).isActivated());
		// 小红 has no controls on the server, so her message list is empty and she starts
		// restricted.
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(checked(a, R.id.control_usage_2));
		assertEquals("点击自由使用,授权孩子自由使用手机", text(a, R.id.control_usage_text_2));
	}

	@Test
	public void allowFreeUseSendsTheDurationAndRefusesZero() {
		ControlActivity a = open();
		tapChild(a, 1);
		allow(a, 0, 0);
		// A picked duration of 0:00 is refused with a toast before any request, so the server
		// still has only the seed's control.
		assertEquals("请设置一个正确的时间", ShadowToast.getTextOfLatestToast());
		assertFalse(a.popupWindow.isShowing());
		assertEquals(1, controls().size());

		allow(a, 1, 10);
		ServerRule.idleUntil(() -> a.currentControl != null);
		// New controls are appended, so index 1 is the one just sent. control/send.do also copies
		// its status into the child's phonelimit.
		ServerStandIn.Control sent = controls().get(1);
		assertEquals("860000000000003", sent.usercode);
		assertEquals(1, sent.status);
		// 1 hour and 10 minutes gives 70 minutes, which is 4,200,000 ms between fdt and edt.
		assertEquals(70 * 60000, sent.edt - sent.fdt);
		assertEquals(1, serverRule.server.state().users.get(2).phonelimit);
		assertEquals(1, a.users.get(1).getPhonelimit());
		assertTrue(checked(a, R.id.control_usage_1) && !checked(a, R.id.control_usage_2));
		assertEquals("已自由使用0分钟,剩余70分钟", text(a, R.id.control_usage_text_2));
		// The progress dialog stays up after the server's reply, because the screen then waits for
		// the child itself to answer.
		assertTrue(progressShowing());
	}

	@Test
	public void restrictSendsStatusZeroAfterConfirmAndRefusesAnOfflineChild() {
		ControlActivity a = open();
		restrict(a);
		ServerStandIn.Control sent = controls().get(1);
		assertEquals("860000000000002", sent.usercode);
		assertEquals(0, sent.status);
		assertEquals(0, serverRule.server.state().users.get(1).phonelimit);
		assertEquals(0, a.users.get(0).getPhonelimit());
		assertTrue(checked(a, R.id.control_usage_2) && !checked(a, R.id.control_usage_1));

		tapChild(a, 1);
		// Keeping the latest alert before the click lets the check below prove that no new confirm
		// dialog was opened for the offline child.
		Dialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.control_usage_2).performClick();
		assertEquals("孩子端不在线", ShadowToast.getTextOfLatestToast());
		assertTrue(confirm == ShadowAlertDialog.getLatestAlertDialog());
		// Still only the seed's control plus the one from restrict(): the offline child got
		// nothing.
		assertEquals(2, controls().size());
	}

	@Test
	public void theWaitEndsWithAPushedStatusReportOrAfterTheCountdown() {
		ControlActivity a = open();
		restrict(a);
		assertTrue(progressShowing());
		// the child's answer arrives as the push service's broadcast
		String report = "{\"type\":14,\"from\":\"860000000000002\",\"to\":\"13800000000\",\"dt\":"
				+ System.currentTimeMillis() + ",\"data\":\"0:0:小明已限制使用\"}";
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, report));
		// Idling delivers the broadcast to the app's receiver, which ends the wait and updates the
		// child's last message.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(progressShowing());
		assertEquals("0:0:小明已限制使用", a.users.get(0).getLastMsg().getData());
		// The seed's message plus this report. The newest one is shown in the list's first row.
		assertEquals(2, a.messages.size());
		assertEquals("小明已限制使用",
				((TextView) a.messageList.getChildAt(0).findViewById(R.id.control_message_text)).getText());
		// The receiver passes the push message on under the app's own action, with the raw JSON
		// unchanged in the "message" extra.
		Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.caltaro.mother.MESSAGE_RECEIVED_ACTION".equals(i.getAction())).findFirst().get();
		assertEquals(report, forwarded.getStringExtra("message"));
		// Ten seconds is past the 8-second countdown. No toast appears, because the report already
		// ended the wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(ShadowToast.getTextOfLatestToast() == null);

		// no answer: the progress closes once the countdown of 8 s has run out
		allow(a, 0, 30);
		ServerRule.idleUntil(() -> a.users.get(0).getPhonelimit() == 1);
		assertTrue(progressShowing());
		// After 7 seconds the dialog is still up; the eighth second closes it and shows the
		// no-response toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(progressShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(progressShowing());
		assertEquals("孩子端没有响应，请检查孩子端是否联网", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theControlGuideShowsTwoPagesWithDotsOnceAndSkipsToControl() {
		Context app = RuntimeEnvironment.getApplication();
		// The flag is false in a fresh application's preferences, and creating the guide sets it,
		// so the guide is marked as shown after its first display.
		assertFalse(AppPreferences.getDisplayFlag(app));
		ControlGuideActivity g = Robolectric.buildActivity(ControlGuideActivity.class).setup().get();
		assertTrue(AppPreferences.getDisplayFlag(app));
		ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
		ViewGroup dots = (ViewGroup) g.findViewById(R.id.layoutDot);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// The first dot starts as dot_on. Turning to page 1 moves dot_on to the second dot and
		// sets the first to dot_off.
		assertEquals(R.drawable.dot_on, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		pager.setCurrentItem(1);
		assertEquals(R.drawable.dot_off, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_on, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// Assumes the pager's second child view is page 1, and clicks that page's skip button.
		pager.getChildAt(1).findViewById(R.id.guide_skip).performClick();
		assertEquals(ControlActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		assertTrue(g.isFinishing());
	}

	@Test
	public void theLocationServicesHandTheChildsStoredLocationOn() throws Exception {
		// The array lets the anonymous handlers store their replies. Each slot is written only by
		// onSuccess.
		final String[] replies = new String[2];
		new LocationService().requestLocation("860000000000002", new AsyncHttpHandler() {
			public void onSuccess(String content) { replies[0] = content; }
		});
		new LastLocationService().requestLastLocation("860000000000003", new AsyncHttpHandler() {
			public void onSuccess(String content) { replies[1] = content; }
		});
		ServerRule.idleUntil(() -> replies[0] != null && replies[1] != null);
		// The server answers with the child's stored location as "data", and each service hands
		// that reply on unchanged.
		assertEquals("北京市东城区东华门街道", new JSONObject(replies[0]).getJSONObject("data").getString("ADDRESS"));
		assertEquals("上海市黄浦区人民广场", new JSONObject(replies[1]).getJSONObject("data").getString("ADDRESS"));
	}

	static User child(String usercode, String alias, int phonelimit, long dt, String data) {
		// A child model built locally and not sent to the server. Its last message comes from the
		// parent, with data in the "status:end:text" layout.
		User u = new User();
		u.setUsercode(usercode);
		u.setAlias(alias);
		u.setHeaderimg("");
		u.setPhonelimit(phonelimit);
		JMessage m = new JMessage();
		m.setFrom("13800000000");
		m.setDt(dt);
		m.setData(data);
		u.setLastMsg(m);
		return u;
	}

	@Test
	public void phoneDetailAndChildPhoneOpenWithTheirExtras() {
		User mother = new User();
		mother.setAlias("妈妈");
		mother.setHeaderimg("");
		// The detail screen looks up the sender's alias in userMap by the message's from code.
		AppContext.userMap.put("13800000000", mother);
		long now = System.currentTimeMillis();
		// Started 30 minutes ago and ending in 30 minutes. That gives 30 used, 30 left, a
		// 60-minute total and progress 50.
		User xm = child("860000000000002", "小明", 1, now - 30 * 60000, "1:" + (now + 30 * 60000) + ":允许使用");
		PhoneDetailActivity d = Robolectric.buildActivity(PhoneDetailActivity.class,
				new Intent().putExtra("detail", xm)).setup().get();
		assertEquals("允许详情", ((TextView) d.findViewById(R.id.tv_commonTitle)).getText());
		assertEquals("小明", ((TextView) d.findViewById(R.id.detail_name)).getText());
		assertEquals("妈妈", ((TextView) d.findViewById(R.id.detail_sender_name)).getText());
		assertEquals("已自由玩耍30分钟,剩余30分钟", ((TextView) d.findViewById(R.id.detail_play_time)).getText());
		assertEquals(50, ((ProgressBar) d.findViewById(R.id.detail_play_progress)).getProgress());
		assertEquals("60分钟", ((TextView) d.findViewById(R.id.detail_total_time)).getText());
		assertEquals(TimeFormatter.formatTime(now + 30 * 60000), ((TextView) d.findViewById(R.id.detail_end_time)).getText());
		TextView status = (TextView) d.findViewById(R.id.detail_status);
		// The status text is filled only after status/detail.do answers. The server's sum leaves
		// out a control still running, and 小明's only control there is open-ended, so the total is
		// 0.0.
		ServerRule.idleUntil(() -> status.length() > 0);
		assertEquals("(今日累计0.0小时)", status.getText());

		ChildPhoneActivity c = Robolectric.buildActivity(ChildPhoneActivity.class, new Intent()
				.putExtra("usercode", "860000000000002").putExtra("alias", "小明")).setup().get();
		assertEquals("小明", ((TextView) c.findViewById(R.id.tv_common_title)).getText());
		// The usercode extra is kept in the userCode field.
		assertEquals("860000000000002", c.userCode);
		RadioButton apps = (RadioButton) c.findViewById(R.id.rb_app);
		apps.performClick();
		assertTrue(apps.isChecked() && !((RadioButton) c.findViewById(R.id.rb_msg)).isChecked());
		c.findViewById(R.id.ib_common_back).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void stateViewShowsTheChildsStateAndTodaysUsage() {
		// a closed allowed period of today for 小红 in the stand-in
		long dayStart = TimeFormatter.getTodayStart();
		ServerStandIn.Control past = new ServerStandIn.Control();
		past.usercode = "860000000000003";
		past.status = 1;
		// A closed status-1 period from the start of today to halfway to now. The server's
		// allowedToday counts it, because its end is not after now and no later control cuts it
		// short.
		past.fdt = dayStart;
		past.edt = dayStart + (System.currentTimeMillis() - dayStart) / 2;
		// Added under the server's lock because request threads read and write controls.
		synchronized (serverRule.server) {
			controls().add(past);
		}
		// The expected text uses the same one-decimal format. For example, at 14:00 the period
		// runs to 07:00, which gives "7.0".
		String sum = new DecimalFormat("0.0").format((past.edt - past.fdt) / 3600000.0);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		User xh = child("860000000000003", "小红", 0, past.edt, "0:0:限制");
		StateView view = new StateView(host, xh);
		TextView state = (TextView) view.findViewById(R.id.txtState);
		TextView time = (TextView) view.findViewById(R.id.childStateTime);
		// The model's phonelimit 0 shows the restricted state.
		assertEquals("限制使用", state.getText());
		ServerRule.idleUntil(() -> time.length() > 0);
		assertEquals("(今日累计" + sum + "小时)", time.getText());

		// ten minutes on, the view tells the server it is online and shows the child again
		long now = System.currentTimeMillis();
		xh.setPhonelimit(1);
		xh.setLastMsg(child("", "", 1, now, "1:" + (now + 3600000) + ":允许使用").getLastMsg());
		// Clearing the text makes the wait below detect the next refresh rather than the old
		// value.
		time.setText("");
		// Advancing the main looper by 10 minutes runs the view's timed work, after which it
		// reloads the state text from the changed model.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		ServerRule.idleUntil(() -> time.length() > 0);
		assertEquals("自由使用", state.getText());
	}
}
