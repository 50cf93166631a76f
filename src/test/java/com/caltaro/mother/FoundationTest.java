/*
 * Exercises two pieces of groundwork with the server that ServerRule starts running. The first
 * test drives the duration picker window with synthetic drags on its two wheels. The second checks
 * that a service call's reply reaches its handler on the main thread. Each test reads what its
 * callbacks produce through single-element arrays, because lambdas and anonymous classes can only
 * write into effectively final locals.
 */
package com.caltaro.mother;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	/**
	 * Sends a down, a move and an up at the same x, so the wheel sees one vertical drag from fromY
	 * to toY. The move and up carry later event times (50 and 60 ms), so the gesture lasts a short
	 * time instead of none.
	 */
	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void durationPickerTurnsItsWheelsAndHandsTheDurationOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] picked = new Object[1];
		DurationPickerWindow window = new DurationPickerWindow(activity, (ok, result) -> picked[0] = result);
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		View content = window.getContentView();
		WheelView hours = (WheelView) content.findViewById(R.id.wheel_for_h);
		WheelView minutes = (WheelView) content.findViewById(R.id.wheel_for_m);
		assertEquals(1, hours.getCurrentItem());
		assertEquals(10, minutes.getCurrentItem());

		// The test treats 40 dp as one wheel row. Dragging up 1.5 rows is expected to move the
		// hours from 1 to 2. Dragging down 2.5 rows is expected to move the minutes from 10 to 8,
		// so the leftover half row does not count as a step.
		float step = 40 * activity.getResources().getDisplayMetrics().density;
		drag(hours, 300, 300 - step * 1.5f);
		drag(minutes, 300, 300 + step * 2.5f);
		assertEquals(2, hours.getCurrentItem());
		assertEquals(8, minutes.getCurrentItem());

		content.findViewById(R.id.wheel_confirm).performClick();
		// The callback gets a display text and a millisecond count: 2 h 8 min is (2·3600 +
		// 8·60)·1000 = 7680000.
		assertArrayEquals(new String[] { "2小时8分钟", "7680000" }, (String[]) picked[0]);
		assertTrue(!window.isShowing());
	}

	@Test
	public void serviceReplyArrivesInItsHandlerOnTheMainThread() throws Exception {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		final String[] reply = new String[1];
		final boolean[] onMain = new boolean[1];
		new UserGroupService().fetchUserGroup(new AsyncHttpHandler() {
			@Override
			public void onSuccess(String content) {
				onMain[0] = Looper.myLooper() == Looper.getMainLooper();
				reply[0] = content;
			}
		});
		// The reply reaches the handler through the main looper, so the looper must be run until
		// onSuccess fills reply[0]; otherwise the test would read null.
		ServerRule.idleUntil(() -> reply[0] != null);

		assertTrue(onMain[0]);
		JSONObject json = new JSONObject(reply[0]);
		assertEquals(1, json.getInt("result"));
		JSONArray users = json.getJSONArray("data");
		// The three users and the first user's phone come from the seed file that ServerRule
		// loads.
		assertEquals(3, users.length());
		assertEquals("13800000000", users.getJSONObject(0).getString("cellphone"));
	}
}
