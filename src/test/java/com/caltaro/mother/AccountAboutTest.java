/*
 * Robolectric tests for the account, avatar crop, about, feedback and help screens, each run
 * against the server that serverRule provides. They drive activities through clicks, activity
 * results and synthetic touches, and wait for background replies with ServerRule.idleUntil. They
 * then check both what the screen shows and what the server's state holds. The avatar test follows
 * one picked image from the gallery intent, through the crop frame in ImageCropActivity, to the
 * upload and the cached head bitmap.
 */
package com.caltaro.mother;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.view.CropImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Native graphics makes Bitmap pixels and PNG encoding and decoding real, which the colour checks
 * on the saved and cropped images need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountAboutTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	private ServerStandIn.State state;
	private ServerStandIn.User parent;

	/**
	 * AppContext fields are static and outlive a test, so each test signs in again with the parent
	 * key and clears the cached head bitmap; parent is the user whose fields the assertions
	 * follow.
	 */
	@Before
	public void logIn() {
		AppContext.currentUser = new com.caltaro.mother.model.User();
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		AppContext.headBitmap = null;
		state = serverRule.server.state();
		parent = state.users.get(0);
	}

	/** A PNG file: left half red, right half blue. */
	private static File writeImage(int width, int height) throws Exception {
		// PNG is lossless, so the colours survive the file exactly; for an odd width, the blue
		// half gets the extra column.
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		for (int x = 0; x < width / 2; x++)
			for (int y = 0; y < height; y++)
				b.setPixel(x, y, Color.RED);
		File f = File.createTempFile("picked", ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	private static void touch(CropImageView v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Both event times are now and metaState is 0; idling the main looper afterwards runs
		// anything the touch posted before the next step.
		v.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void accountShowsTheUserFromTheServerAndTheNameOpensTheEditor() throws Exception {
		ServerStandIn.StoredFile head = new ServerStandIn.StoredFile();
		head.type = 0;
		head.bytes = Files.readAllBytes(writeImage(40, 40).toPath());
		// The server serves these bytes under the id HEAD-1, and the parent's headimg points at
		// that id.
		state.files.put("HEAD-1", head);
		parent.headimg = "HEAD-1";

		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		ServerRule.idleUntil(() -> AppContext.headBitmap != null);
		assertEquals("妈妈", text(a, R.id.account_name));
		assertEquals("13800000000", text(a, R.id.account_phone));
		Bitmap shown = ((BitmapDrawable) a.avatarView.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		// x = 5 lies in the red left half, and the width is unchanged, so the screen shows the
		// stored image at its own size.
		assertEquals(Color.RED, shown.getPixel(5, 20));

		a.findViewById(R.id.account_name).performClick();
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(EditNameActivity.class.getName(), edit.getComponent().getClassName());
		// The alias changes on the server while the editor is open; even a cancelled result must
		// reload the account so that the new name appears.
		parent.alias = "妈咪";
		shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
		ServerRule.idleUntil(() -> text(a, R.id.account_name).equals("妈咪"));
	}

	@Test
	public void pickedImageIsCroppedUploadedAndBecomesTheHeadImage() throws Exception {
		AccountActivity a = Robolectric.buildActivity(AccountActivity.class).setup().get();
		ServerRule.idleUntil(() -> text(a, R.id.account_name).equals("妈妈"));
		a.avatarView.performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.account_pick_photo).performClick();
		// Choosing the gallery entry closes the options dialog before the pick intent starts.
		assertFalse(options.isShowing());
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		File picked = writeImage(300, 200);
		// A 300x200 image returned as a file URI is passed on to the crop screen as a plain path
		// extra.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent cropIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(picked.getPath(), cropIntent.getStringExtra("path"));

		// crop: a drag outside the frame does nothing; drag the frame far right, then pull its left edge out
		ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent).setup().get();
		// Runs the work posted during setup so that the highlight and its frame exist before they
		// are read.
		ShadowLooper.idleMainLooper();
		CropImageView v = (CropImageView) crop.findViewById(R.id.cropImageView);
		// f is the Rect object itself; update() swaps in a new Rect, so f keeps the old values
		// until frame is read again.
		android.graphics.Rect f = v.highlights.get(0).frame;
		android.graphics.RectF before = new android.graphics.RectF(v.highlights.get(0).cropRect);
		// Starting 30 pixels beyond the top-left corner is outside hitTest's 20-pixel edge band,
		// so this drag must leave cropRect as it was.
		touch(v, MotionEvent.ACTION_DOWN, f.left - 30, f.top - 30);
		touch(v, MotionEvent.ACTION_MOVE, f.left + 60, f.top);
		touch(v, MotionEvent.ACTION_UP, f.left + 60, f.top);
		assertEquals(before, v.highlights.get(0).cropRect);
		// A touch at the centre moves the square; 300 view pixels is more than enough to reach the
		// right border, where moveBy clamps the square at x = 300.
		touch(v, MotionEvent.ACTION_DOWN, f.centerX(), f.centerY());
		touch(v, MotionEvent.ACTION_MOVE, f.centerX() + 300, f.centerY());
		touch(v, MotionEvent.ACTION_UP, f.centerX() + 300, f.centerY());
		android.graphics.RectF c = v.highlights.get(0).cropRect;
		assertEquals(300, c.right, 0.5);
		float moved = c.width();
		f = v.highlights.get(0).frame;
		// At x = f.left the touch is an EDGE_LEFT hit. Dragging 10 pixels left grows the square
		// around its centre, and the clamp pushes it back, so the growth shows on the left while
		// the right edge stays at 300.
		touch(v, MotionEvent.ACTION_DOWN, f.left, f.centerY());
		touch(v, MotionEvent.ACTION_MOVE, f.left - 10, f.centerY());
		touch(v, MotionEvent.ACTION_UP, f.left - 10, f.centerY());
		assertTrue(c.width() > moved + 10);
		assertEquals(c.width(), c.height(), 0.01);
		assertEquals(300, c.right, 0.5);

		crop.findViewById(R.id.imgBtn_commonConfirm).performClick();
		assertTrue(crop.isFinishing());
		Intent cropped = shadowOf(crop).getResultIntent();
		String path = cropped.getStringExtra("path");
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved file is exactly the cropped square, so its width equals the rounded crop
		// width.
		assertEquals(Math.round(c.width()), saved.getWidth());
		// The square starts 160 wide (4/5 of 200) and grows past 170. With its right edge at 300,
		// its left edge is below 130, in the red half, and its top-right corner is in the blue
		// half.
		assertTrue(Color.red(saved.getPixel(2, saved.getHeight() / 2)) > 200);
		assertTrue(Color.blue(saved.getPixel(saved.getWidth() - 3, 2)) > 200);

		// Returning the crop result to the account screen uploads the file and sets it as the head
		// image.
		shadowOf(a).receiveResult(cropIntent, Activity.RESULT_OK, cropped);
		ServerRule.idleUntil(() -> AppContext.headBitmap != null);
		// These checks follow the new id through every copy: the server user, the screen, the
		// stored file's type and bytes, the in-memory user and the saved preferences; the alias
		// must stay untouched.
		assertFalse(parent.headimg.isEmpty());
		assertEquals(parent.headimg, a.imageUrl);
		assertEquals(0, state.files.get(parent.headimg).type);
		assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File(path).toPath()), state.files.get(parent.headimg).bytes));
		assertEquals(parent.headimg, AppContext.currentUser.getHeaderimg());
		assertEquals(parent.headimg, com.caltaro.mother.utils.AppPreferences.getUser(a).getHeaderimg());
		assertEquals("妈妈", parent.alias);
		assertEquals(saved.getWidth(), AppContext.headBitmap.getWidth());
		assertEquals("更新头像成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutDownloadsANewerVersionIntoTheTempFolder() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The label carries the installed version name.
		assertEquals("当前版本：1.0", text(a, R.id.about_version));
		a.findViewById(R.id.about_check_update).performClick();
		ServerRule.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the newer version that the server offers; agreeing starts the download.
		assertTrue(shadowOf(ask).getMessage().toString().contains("2.1.0"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for a single notification whose custom view, inflated here, reads 100 percent
		// progress.
		ServerRule.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1
				&& "下载进度100%".equals(((TextView) shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null)
						.findViewById(R.id.tv)).getText().toString()));
		// The package lands in AppContext.tempDir under its served name with the served bytes, and
		// is then passed by its file path to an ACTION_VIEW intent.
		File apk = new File(AppContext.tempDir, "mother-2.1.0.apk");
		assertTrue(java.util.Arrays.equals(state.files.get("mother-2.1.0.apk").bytes, Files.readAllBytes(apk.toPath())));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void aboutSaysSoWhenNoNewerVersionIsServed() {
		// With version code 1 served, the check finds nothing newer, so only a toast appears and
		// no dialog is ever created.
		state.version.versionCode = 1;
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		a.findViewById(R.id.about_check_update).performClick();
		ServerRule.idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void feedbackRefusesEmptyTextAndStoresTheRest() {
		SuggestActivity a = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		EditText content = (EditText) a.findViewById(R.id.suggest_content);
		// Text made only of spaces counts as empty and is refused.
		content.setText("  ");
		a.findViewById(R.id.suggest_submit).performClick();
		assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
		content.setText("希望增加定时提醒");
		// An unknown key makes the server reject the feedback; the screen shows a failure toast
		// and stays open for a retry.
		AppContext.currentUser.setUserkey("NO-SUCH-KEY");
		a.findViewById(R.id.suggest_submit).performClick();
		ServerRule.idleUntil(() -> "您的建议反馈失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		a.findViewById(R.id.suggest_submit).performClick();
		ServerRule.idleUntil(a::isFinishing);
		// Only the successful send is stored, with the signed-in parent's phone as usercode.
		assertEquals(1, state.feedback.size());
		assertEquals("希望增加定时提醒", state.feedback.get(0).remark);
		assertEquals("13800000000", state.feedback.get(0).usercode);
		assertEquals("您的建议反馈成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpPageLoadsTheHelpUrlAndBackOrCloseEndIt() {
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.web_content);
		// The help page comes from the configured server, and a progress dialog shows until the
		// page finishes loading.
		assertEquals("http://127.0.0.1:8090/help.html", shadowOf(web).getLastLoadedUrl());
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// Calling onPageFinished directly plays the end of the load, which must dismiss the
		// progress dialog.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertFalse(progress.isShowing());
		a.findViewById(R.id.ib_common_back).performClick();
		assertTrue(a.isFinishing());
		// Closing is tested on a fresh activity because the first one is already finishing.
		WebViewActivity b = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		b.findViewById(R.id.web_close).performClick();
		assertTrue(b.isFinishing());
	}
}
