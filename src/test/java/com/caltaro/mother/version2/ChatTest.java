/*
 * Tests the chat screen against the server that ServerRule starts. Before each test, open() adds
 * four chat rows, a voice file and a head image to the seed under the server's lock. It then
 * builds ChatActivity and waits until the family grid and all five messages have loaded. The tests
 * read rows through the message adapter, send text, record voice with synthetic touches on the
 * voice button, and play voice rows. They check both the screen and the server's stored messages
 * and files.
 */
package com.caltaro.mother.version2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.R;
import com.caltaro.mother.ServerRule;
import com.caltaro.mother.model.ChatEntity;
import com.caltaro.mother.server.ServerStandIn;
import com.caltaro.mother.utils.AudioPlayer;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.ServerConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Rule
	public ServerRule serverRule = new ServerRule();

	/**
	 * Sender id of the seeded child. Rows sent from it are expected to show the name 小明.
	 */
	static final String CHILD = "860000000000002";
	/**
	 * Arbitrary voice content: the tests only compare these bytes and their length, never play
	 * them as audio.
	 */
	static final byte[] VOICE = { 1, 2, 3, 4, 5 };
	/**
	 * Head image bytes. The tests expect them to load as a bitmap 1 pixel wide.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	ChatActivity activity;

	void addMessage(String from, String to, int type, String data) {
		ServerStandIn.Msg m = new ServerStandIn.Msg();
		// dt is a fixed base plus the list's current size, so each added row gets a larger dt than
		// the one before. Callers hold the server lock, as open() does.
		m.dt = 1700000700000L + serverRule.server.state().messages.get(1).size();
		m.from = from;
		m.to = to;
		m.type = type;
		m.data = data;
		// All chat rows go into the server's message list under key 1, the same list the tests
		// read back.
		serverRule.server.state().messages.get(1).add(m);
	}

	ServerStandIn.StoredFile file(int type, byte[] bytes) {
		ServerStandIn.StoredFile f = new ServerStandIn.StoredFile();
		f.type = type;
		f.bytes = bytes;
		return f;
	}

	@Before
	public void open() {
		AppContext.currentUser.setUserkey("KEY-PARENT-0001");
		AppContext.currentUser.setUsercode("13800000000");
		// the seed holds a control message (to a child); add chat rows of each kind
		synchronized (serverRule.server) {
			addMessage(CHILD, "", 1, "放学了");
			// Voice rows carry a file key and a duration in seconds, separated by ':'. NOSUCHKEY
			// has no stored file, so playing that row must fail.
			addMessage("13800000000", "", 2, "VOICEKEY:4");
			addMessage(CHILD, "", 2, "NOSUCHKEY:2");
			addMessage("13800000000", CHILD, 12, "1:4102444800000:妈妈允许小明使用");
			serverRule.server.state().files.put("VOICEKEY", file(2, VOICE));
			serverRule.server.state().files.put("HEAD2", file(0, PNG));
			// The second seeded user gets HEAD2 as its head image; that user is grid entry 1 in
			// the first test.
			serverRule.server.state().users.get(1).headimg = "HEAD2";
		}
		// A local copy left by an earlier test is removed, so the playback test has to fetch the
		// file again.
		new File(AppContext.tempDir, "VOICEKEY.au").delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every media source reports a 4000 ms duration, so the media player can prepare any file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
		activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// Five rows are the seeded control message plus the four added above.
		ServerRule.idleUntil(() -> activity.gridAdapter != null && activity.messages.size() == 5);
	}

	View row(int position) {
		// Builds a fresh view each time, so it reflects the adapter's current data.
		return activity.messageAdapter.getView(position, null, activity.messageList);
	}

	String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void chatLoadsTheFamilyAndTheStoredHistory() {
		assertEquals(3, activity.gridAdapter.getCount());
		View child = activity.gridAdapter.getView(1, null, activity.gridView);
		assertEquals("小明", text(child, R.id.chat_user_alias));
		ImageView avatar = (ImageView) child.findViewById(R.id.chat_user_avatar);
		// First waits for the image to reach the cache, then for the avatar view to show it.
		ServerRule.idleUntil(() -> BitmapCache.getInstance().get(ServerConfig.IMAGE_BASE_URL + "HEAD2") != null);
		ServerRule.idleUntil(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 1);

		// control, received text, own voice, received voice, status control
		int[] types = { 2, 1, 3, 4, 2 };
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], activity.messageAdapter.getItemViewType(i));
		assertEquals("早点回家", text(row(0), R.id.chat_msg));
		assertEquals("放学了", text(row(1), R.id.chat_msg_text));
		assertEquals("小明", text(row(1), R.id.chat_msg_name));
		ImageView rowAvatar = (ImageView) row(1).findViewById(R.id.chat_user_image);
		assertEquals(1, ((BitmapDrawable) rowAvatar.getDrawable()).getBitmap().getWidth());
		assertEquals("4″", text(row(2), R.id.chat_msg_voice_duration));
		assertEquals("小明", text(row(3), R.id.chat_msg_name));
		assertEquals("妈妈允许小明使用", text(row(4), R.id.chat_msg));

		// a kind of message the list has no row for shows as plain text
		ChatEntity other = new ChatEntity();
		other.setMsgtype(12);
		other.setContent("新消息");
		activity.messages.add(other);
		assertEquals("新消息", text(row(5), R.id.chat_msg));
	}

	@Test
	public void sendingATextAddsItAndStoresItOnTheServer() {
		((TextView) activity.findViewById(R.id.chat_input_text)).setText("今天几点回来");
		activity.findViewById(R.id.chat_send_button).performClick();
		// The input is cleared and the row added at once, before any reply. The server stores the
		// message on its own thread, so the size is checked under its lock.
		assertEquals("", text(activity.getWindow().getDecorView(), R.id.chat_input_text));
		assertEquals(0, activity.messageAdapter.getItemViewType(5));
		assertEquals("今天几点回来", text(row(5), R.id.chat_msg_text));
		List<ServerStandIn.Msg> stored = serverRule.server.state().messages.get(1);
		ServerRule.idleUntil(() -> { synchronized (serverRule.server) { return stored.size() == 6; } });
		ServerStandIn.Msg m = stored.get(5);
		assertEquals("今天几点回来", m.data);
		assertEquals("13800000000", m.from);
		assertEquals(1, m.type);
	}

	void touch(int action) {
		long t = SystemClock.uptimeMillis();
		activity.voiceButton.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	@Test
	public void aShortRecordingIsRefusedAndALongerOneIsSentAsVoice() throws Exception {
		// File count before recording, to show that exactly one file is uploaded.
		int files = serverRule.server.state().files.size();
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.hintLayout.getVisibility());
		assertEquals("松开 结束", activity.voiceButton.getText().toString());
		// Releasing right after pressing is too short. The screen refuses it, hides the hint and
		// restores the label.
		touch(MotionEvent.ACTION_UP);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.hintLayout.getVisibility());
		assertEquals("按住 说话", activity.voiceButton.getText().toString());

		// a gesture that the list takes over ends the recording as a release does
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_CANCEL);
		assertEquals(View.GONE, activity.hintLayout.getVisibility());
		assertEquals("按住 说话", activity.voiceButton.getText().toString());

		touch(MotionEvent.ACTION_DOWN);
		Files.write(new File(AppContext.orderFilePath).toPath(), VOICE); // what the microphone gave
		// Waits until the recorder's counter passes 1.2 s, so the release is accepted. The
		// duration sent is 4, matching the 4000 ms the media info reports.
		ServerRule.idleUntil(() -> ChatActivity.recordSeconds >= 1.2);
		touch(MotionEvent.ACTION_UP);
		List<ServerStandIn.Msg> stored = serverRule.server.state().messages.get(1);
		ServerRule.idleUntil(() -> { synchronized (serverRule.server) { return stored.size() == 6; } });
		assertEquals(files + 1, serverRule.server.state().files.size());
		ServerStandIn.Msg m = stored.get(5);
		assertEquals(2, m.type);
		// The key is generated during upload, so it is taken from the message and then checked
		// against the stored file.
		String key = m.data.split(":")[0];
		assertEquals(key + ":4", m.data);
		assertEquals(2, serverRule.server.state().files.get(key).type);
		assertArrayEquals(VOICE, serverRule.server.state().files.get(key).bytes);
		assertEquals(3, activity.messageAdapter.getItemViewType(5));
		assertEquals("4″", text(row(5), R.id.chat_msg_voice_duration));
	}

	@Test
	public void tappingAVoiceRowFetchesTheFileThenPlaysIt() throws Exception {
		File local = new File(AppContext.tempDir, "VOICEKEY.au");
		// The first tap only fetches the file into tempDir as the key plus ".au". The second tap
		// plays it.
		row(2).findViewById(R.id.chat_msg_voice_layout).performClick();
		ServerRule.idleUntil(() -> local.length() == VOICE.length);
		assertArrayEquals(VOICE, Files.readAllBytes(local.toPath()));

		row(2).findViewById(R.id.chat_msg_voice_layout).performClick();
		assertTrue(((AnimationDrawable) row(2).findViewById(R.id.chat_msg_voice_image).getBackground()).isRunning());
		// Reflection reads AudioPlayer's private player so its state can be checked.
		Field field = AudioPlayer.class.getDeclaredField("mediaPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(AudioPlayer.getInstance());
		// Running the looper lets the posted prepare and start complete.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// a voice the server does not have: nothing is saved and the row stops animating
		row(3).findViewById(R.id.chat_msg_voice_layout).performClick();
		// Waits for the failed fetch to stop the row's animation.
		ServerRule.idleUntil(() -> !((AnimationDrawable) row(3).findViewById(R.id.chat_msg_voice_image).getBackground()).isRunning());
		assertFalse(new File(AppContext.tempDir, "NOSUCHKEY.au").exists());
	}
}
