/*
 * Walks the start and account flows: the guide pages, login, registration with a phone code,
 * password reset, the password check before family-account management, and name editing. Each test
 * types into a screen's fields and clicks. It then lets click() run the main looper until a toast
 * or a started activity shows that the server's reply was handled. Results are checked three ways:
 * the toast text, the next started activity through next(), and the server's own state read under
 * its lock through account() and sentCode().
 */
package com.caltaro.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.utils.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartLoginTest {

	/**
	 * Same trial key as in MainScreenTest; the experience button is expected to store it as the
	 * current user's key.
	 */
	private static final String EXPERIENCE_KEY = "542BCEF9CC35F18FD0FFAC95C73E60E8";

	@Rule
	public ServerRule serverRule = new ServerRule();

	/**
	 * setup() runs create, start and resume, so the views exist and listeners are attached before
	 * the test touches them.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks and runs the looper until a new toast shows or the activity starts another; returns the toast or null. */
	private static String click(Activity a, int id) {
		// The toast count is taken before the click, so an older toast cannot end the wait. If
		// neither a new toast nor a started activity appears, idleUntil fails after 10 s.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		ServerRule.idleUntil(() -> ShadowToast.shownToastCount() > toasts
				|| shadowOf(a).peekNextStartedActivity() != null);
		// Returns null when the click opened a screen without a toast, so assertNull(click(...))
		// marks the success path.
		return ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
	}

	private static Intent next(Activity a, Class<?> expected) {
		// Takes and removes the started intent. If nothing was started, intent is null and the
		// test fails with a NullPointerException rather than an assertion message.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Scans the server's users for the phone, counting only rows whose ref is 0. It returns the
	 * server's own object, so later changes the server makes are visible through it. It returns
	 * null when no such row exists, which the registration test uses to show that no account was
	 * made.
	 */
	private ServerStandIn.User account(String phone) {
		synchronized (serverRule.server) {
			for (ServerStandIn.User u : serverRule.server.state().users)
				if (phone.equals(u.cellphone) && u.ref == 0)
					return u;
		}
		return null;
	}

	@Test
	public void guideShowsFivePagesAndTheLastOffersEnterAndExperience() {
		GuideActivity guide = start(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_viewpager);
		// The enter button is hidden until the last of the five pages. The experience button hides
		// again when the pager goes back to page 3.
		assertEquals(5, pager.getAdapter().getCount());
		View enter = guide.findViewById(R.id.btn_enter), experience = guide.findViewById(R.id.btn_experience);
		assertEquals(View.GONE, enter.getVisibility());
		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.VISIBLE, experience.getVisibility());
		pager.setCurrentItem(3);
		assertEquals(View.GONE, experience.getVisibility());
		pager.setCurrentItem(4);

		// not logged in: enter opens the login screen and the guide stays
		enter.performClick();
		next(guide, LoginActivity.class);
		assertFalse(guide.isFinishing());

		// experience: the experience key goes to the main screen, and the server takes it as online
		guide.findViewById(R.id.btn_experience).performClick();
		assertEquals(EXPERIENCE_KEY, AppContext.currentUser.getUserkey());
		next(guide, com.caltaro.mother.version2.MainActivity.class);
		assertTrue(guide.isFinishing());
		// The main screen is asked for first; the "上线成功" toast only comes after the server
		// answers. So the looper runs until that toast is the latest.
		ServerRule.idleUntil(() -> "上线成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void storedUserKeySkipsTheGuide() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		GuideActivity guide = start(GuideActivity.class, new Intent(Intent.ACTION_MAIN));
		// With a stored key, the guide goes straight to the main screen and finishes.
		next(guide, com.caltaro.mother.version2.MainActivity.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void loginWithSeededPhoneSavesTheUserAndOpensTheMainScreen() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.lg_nameEditText, "13800000000");
		type(login, R.id.lg_passwordEditText, "123456");
		// A successful login shows no toast, so click() returns null once the main screen is
		// started.
		assertNull(click(login, R.id.lg_loginButton));
		next(login, com.caltaro.mother.version2.MainActivity.class);
		assertTrue(login.isFinishing());
		assertEquals("KEY-PARENT-0001", AppPreferences.getUser(login).getUserkey());
		assertEquals("妈妈", AppPreferences.getUser(login).getAlias());
		assertEquals("13800000000", AppPreferences.getUser(login).getUsercode());
	}

	@Test
	public void loginRefusesEmptyFieldsBadPhoneAndWrongPassword() {
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.lg_nameEditText, "13800000000");
		// Three refusals in turn: an empty password; a 10-digit name that fails the phone check;
		// and a valid phone with the wrong password, which only the server can reject.
		assertEquals("用户名和密码不能为空", click(login, R.id.lg_loginButton));
		type(login, R.id.lg_nameEditText, "2380000000");
		type(login, R.id.lg_passwordEditText, "123456");
		assertEquals("请输入正确的用户名", click(login, R.id.lg_loginButton));
		type(login, R.id.lg_nameEditText, "13800000000");
		type(login, R.id.lg_passwordEditText, "654321");
		assertEquals("登录失败，用户名或密码错误", click(login, R.id.lg_loginButton));
		assertNull(shadowOf(login).getNextStartedActivity());
		// A failed login leaves the current user's key empty and keeps the screen open.
		assertEquals("", AppContext.currentUser.getUserkey());
		assertFalse(login.isFinishing());

		// leaving the screen while the reply is awaited closes its progress dialog
		ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class).setup();
		type(left.get(), R.id.lg_nameEditText, "13800000000");
		type(left.get(), R.id.lg_passwordEditText, "654321");
		left.get().findViewById(R.id.lg_loginButton).performClick();
		// The progress dialog appears at once on click, before any reply, so it can be taken
		// without running the looper.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		left.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}

	@Test
	public void registerANewPhoneThenSetAName() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.lg_signUpTextView).performClick();
		// Starting RegisterActivity with the intent that LoginActivity sent gives it the same
		// extras the system would deliver.
		RegisterActivity register = start(RegisterActivity.class, next(login, RegisterActivity.class));
		type(register, R.id.lg_nameEditText, "13711112222");
		type(register, R.id.lg_passwordEditText, "abc123");
		register.findViewById(R.id.btn_register).performClick();
		Intent toVerify = next(register, VertifyActivity.class);

		VertifyActivity verify = start(VertifyActivity.class, toVerify);
		// No click is needed: the verify screen is expected to ask the server for a code on start.
		// sentCode waits until the server has recorded it.
		String sent = sentCode("13711112222");
		// The resend button stays disabled while the countdown runs.
		assertFalse(verify.resendButton.isEnabled());
		assertEquals("验证码不能为空", click(verify, R.id.btn_verify));
		type(verify, R.id.et_verifycode, "x" + sent);
		assertEquals("注册失败", click(verify, R.id.btn_verify)); // the server checks the code
		// A wrong code creates no account on the server.
		assertNull(account("13711112222"));

		type(verify, R.id.et_verifycode, sent);
		assertNull(click(verify, R.id.btn_verify));
		Intent toName = next(verify, SetNameActivity.class);
		ServerStandIn.User made = account("13711112222");
		assertEquals("abc123", made.password);
		// The new account's key becomes the current user's key before the name is set.
		assertEquals(made.userkey, AppContext.currentUser.getUserkey());

		SetNameActivity setName = start(SetNameActivity.class, toName);
		type(setName, R.id.lg_nameEditText, "爸爸");
		assertNull(click(setName, R.id.btn_setname_confirm));
		next(setName, com.caltaro.mother.version2.MainActivity.class);
		// made is the server's row, so this sees the rename the server applied. The next line
		// checks the locally saved copy.
		assertEquals("爸爸", made.alias);
		assertEquals("爸爸", AppPreferences.getUser(setName).getAlias());
	}

	@Test
	public void verifyCodeCanBeSentAgainAfterTheCountdown() {
		Intent intent = new Intent().putExtra("usercode", "13711113333").putExtra("password", "p");
		VertifyActivity verify = start(VertifyActivity.class, intent);
		sentCode("13711113333");
		// The countdown starts at 60 s. Advancing the looper clock by 61 s lets it run out.
		assertEquals("重新获取(60s)", verify.resendButton.getText().toString());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
		assertEquals("重新获取", verify.resendButton.getText().toString());
		assertTrue(verify.resendButton.isEnabled());
		// Clearing the stored codes makes the next sentCode wait for the code the resend asks for,
		// not the first one.
		synchronized (serverRule.server) {
			serverRule.server.state().codes.clear();
		}
		verify.resendButton.performClick();
		String sent = sentCode("13711113333");
		assertFalse(verify.resendButton.isEnabled());
		// the code goes to the phone only: the reply leaves no copy of it in the screen
		for (java.lang.reflect.Field f : VertifyActivity.class.getDeclaredFields()) {
			// Every declared field, private ones included, is read. String.valueOf turns null
			// fields into "null", so they never match the code.
			f.setAccessible(true);
			try {
				assertNotEquals(sent, String.valueOf(f.get(verify)));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The code that the server sent to the phone, once the reply is handled. */
	private String sentCode(String phone) {
		// First waits until the server has stored a code for the phone. Then it runs the looper
		// for 300 ms more, so the app has handled the reply before the test inspects the screen.
		ServerRule.idleUntil(() -> { synchronized (serverRule.server) { return serverRule.server.state().codes.containsKey(phone); } });
		long replied = System.currentTimeMillis() + 300;
		ServerRule.idleUntil(() -> System.currentTimeMillis() > replied);
		synchronized (serverRule.server) {
			return serverRule.server.state().codes.get(phone);
		}
	}

	@Test
	public void findPasswordByPhoneThenLogInWithTheNewOne() {
		FindPasswordActivity find = start(FindPasswordActivity.class, null);
		type(find, R.id.et_input, "13600000000");
		// A phone with no account is refused by the server. The seeded phone then leads to the
		// set-password screen.
		assertEquals("该手机号没有注册家庭账号", click(find, R.id.btn_submit));
		type(find, R.id.et_input, "13800000000");
		assertNull(click(find, R.id.btn_submit));
		Intent toSet = next(find, SetPasswordActivity.class);
		assertEquals("13800000000", toSet.getStringExtra("phone"));

		SetPasswordActivity set = start(SetPasswordActivity.class, toSet);
		assertEquals("密码不能为空", click(set, R.id.btn_submit));
		type(set, R.id.et_input, "newpass");
		assertEquals("密码设置成功", click(set, R.id.btn_submit));
		assertTrue(set.isFinishing());
		// The server now holds the new password, and the login below succeeds with it.
		assertEquals("newpass", account("13800000000").password);

		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.lg_nameEditText, "13800000000");
		type(login, R.id.lg_passwordEditText, "newpass");
		assertNull(click(login, R.id.lg_loginButton));
		next(login, com.caltaro.mother.version2.MainActivity.class);

		// with the server out of reach the screen says so and stops waiting
		serverRule.server.stop();
		SetPasswordActivity offline = start(SetPasswordActivity.class, toSet);
		type(offline, R.id.et_input, "other");
		// With the server stopped, the request fails. The screen shows the network toast and, as
		// the next line checks, dismisses its progress dialog.
		assertEquals("操作失败，请检查网络是否连接", click(offline, R.id.btn_submit));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loggedInUserMayOnlyResetTheAccountsOwnPhone() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		AppContext.currentUser.setCellphone("13800000000");
		FindPasswordActivity find = start(FindPasswordActivity.class, null);
		// A 10-digit number fails the format check. A well-formed number that differs from the
		// logged-in user's cellphone is refused, and no screen opens.
		type(find, R.id.et_input, "1380000000");
		assertEquals("请输入正确的手机号", click(find, R.id.btn_submit));
		type(find, R.id.et_input, "13900000002");
		assertEquals("请输入此家庭账号注册的手机号", click(find, R.id.btn_submit));
		assertNull(shadowOf(find).getNextStartedActivity());
	}

	@Test
	public void passwordCheckBeforeManagingTheFamilyAccount() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		AppContext.currentUser.setCellphone("13800000000");
		LoginManageActivity manage = start(LoginManageActivity.class, null);
		// The phone field is filled in from the current user's cellphone.
		assertEquals("13800000000", ((EditText) manage.findViewById(R.id.lg_nameEditText)).getText().toString());
		assertEquals("密码不能为空", click(manage, R.id.lg_loginButton));
		type(manage, R.id.lg_passwordEditText, "111111");
		// A wrong password keeps the screen open. The right one opens FamilyAccountActivity and
		// finishes this screen.
		assertEquals("密码错误", click(manage, R.id.lg_loginButton));
		assertFalse(manage.isFinishing());
		type(manage, R.id.lg_passwordEditText, "123456");
		assertNull(click(manage, R.id.lg_loginButton));
		next(manage, FamilyAccountActivity.class);
		assertTrue(manage.isFinishing());
	}

	@Test
	public void editNameRefusesEmptyAndBadNamesAndSavesAGoodOne() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		AppContext.currentUser.setAlias("妈妈");
		EditNameActivity edit = start(EditNameActivity.class, null);
		assertEquals("妈妈", ((EditText) edit.findViewById(R.id.et_input)).getText().toString());
		type(edit, R.id.et_input, "");
		assertEquals("名字不能为空", click(edit, R.id.btn_save));
		type(edit, R.id.et_input, "妈 妈!");
		// A space and a punctuation mark are refused; only Chinese, English letters and digits
		// pass.
		assertEquals("名字只能包含中文、英文、数字，不能有其他特殊字符", click(edit, R.id.btn_save));
		type(edit, R.id.et_input, "Mom2");
		// A successful save shows no toast, so click() cannot be used. The test waits for the
		// screen to finish instead.
		edit.findViewById(R.id.btn_save).performClick();
		ServerRule.idleUntil(edit::isFinishing);
		assertEquals("Mom2", account("13800000000").alias);
		assertEquals("Mom2", AppPreferences.getUser(edit).getAlias());
	}
}
