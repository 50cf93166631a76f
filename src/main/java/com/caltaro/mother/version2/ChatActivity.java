/*
 * Runs the family chat screen. onCreate binds the views and an empty message list, attaches the
 * grid, voice-button and send listeners, and starts two requests whose callbacks fill the member
 * grid and the chat history. Typed text goes through appendMessage, which adds the row locally and
 * pushes it as a JSON JMessage. Voice is recorded under a touch listener while a timer thread
 * updates the shared amplitude and seconds, and the recorded file is uploaded before it is sent.
 */
package com.caltaro.mother.version2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.BaseActivity;
import com.caltaro.mother.R;
import com.caltaro.mother.adapter.ChatAdapter;
import com.caltaro.mother.adapter.GridAdapter;
import com.caltaro.mother.model.ChatEntity;
import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.model.User;
import com.caltaro.mother.service.ImageLoader;
import com.caltaro.mother.service.ImageUploader;
import com.caltaro.mother.service.MessageListService;
import com.caltaro.mother.service.PushService;
import com.caltaro.mother.service.UserGroupService;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.AudioRecorder;
import com.caltaro.mother.utils.BitmapCache;
import com.caltaro.mother.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭聊天：成员头像、聊天记录、文字与语音消息
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/** 音量图片，按录音音量由小到大 */
	private static final int[] VOLUME_IMAGES = { R.drawable.record_volume_1, R.drawable.record_volume_2,
			R.drawable.record_volume_3, R.drawable.record_volume_4 };

	/** 录音音量与已录秒数，由录音计时线程更新 */
	static double amplitude = 0;
	static double recordSeconds = 0;

	List<ChatEntity> messages;
	ChatAdapter messageAdapter;
	ListView messageList;
	GridView gridView;
	GridAdapter gridAdapter;
	LinearLayout extraPanel;
	View hintLayout;
	ImageView volumeImage;
	Button voiceButton;
	EditText inputText;
	AudioRecorder recorder;
	VoiceHintHandler uiHandler;
	/** 0 空闲，1 录音中，2 结束录音；录音计时线程读取 */
	volatile int recordState = 0;
	/** 成员网格可用的宽度：屏幕宽度 */
	int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version2_chat);
		screenWidth = AppPreferences.getScreenSize(this).width;
		messageList = (ListView) findViewById(R.id.chat_message_list);
		gridView = (GridView) findViewById(R.id.chat_user_grid);
		extraPanel = (LinearLayout) findViewById(R.id.chat_extra_panel);
		hintLayout = findViewById(R.id.chat_hint_layout);
		volumeImage = (ImageView) findViewById(R.id.chat_volume_image);
		voiceButton = (Button) findViewById(R.id.chat_voice_button);
		inputText = (EditText) findViewById(R.id.chat_input_text);
		findViewById(R.id.chat_send_button).setOnClickListener(this);
		messages = new ArrayList<ChatEntity>();
		messageAdapter = new ChatAdapter(this, messages);
		messageList.setAdapter(messageAdapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		voiceButton.setOnTouchListener(new VoiceTouchListener(this));
		uiHandler = new VoiceHintHandler(this);
		new UserGroupService().fetchUserGroup(new UserListCallback(this));
		new MessageListService().requestMessageList(new ChatHistoryCallback(this));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.chat_send_button) {
			String text = inputText.getText().toString();
			// Only empty text is refused; text made only of spaces is still sent.
			if (text.length() > 0) {
				appendMessage(JMessage.MsgTypeText, text);
				inputText.setText("");
			}
		}
	}

	/**
	 * 加载成员头像到图片缓存；当前用户的头像已在缓存中时用于自己的聊天行
	 */
	void loadHeadImages(List<User> users) {
		List<String> urls = new ArrayList<String>();
		for (User user : users) {
			urls.add(user.getHeaderimg());
			Bitmap head = BitmapCache.getInstance().get(user.getHeaderimg());
			// Only a bitmap already in the cache when this runs is taken as the current user's own
			// head image; images fetched by the loader below are not picked up here.
			if (head != null && user.getUsercode().equals(AppContext.currentUser.getUsercode()))
				AppContext.headBitmap = head;
		}
		// Skips the loader when there are no users.
		if (urls.size() > 0)
			new ImageLoader(urls, true).startLoading();
	}

	void showTooShortToast() {
		showToast("录音时间太短");
	}

	Thread recordThread;// 当前的录音计时线程

	void startRecordThread() {
		// Each call replaces the reference, so only the latest timer thread is kept.
		recordThread = new Thread(new VoiceTimerRunnable(this));
		recordThread.start();
	}

	void updateVolumeImage() {
		// Scales amplitude into four steps and clamps the index: 20000 gives 20000*4/32768 = 2.44,
		// so level 2 and the third image; anything from 24576 up shows the fourth.
		int level = (int) (amplitude * VOLUME_IMAGES.length / 32768);
		volumeImage.setImageResource(VOLUME_IMAGES[Math.min(Math.max(level, 0), VOLUME_IMAGES.length - 1)]);
	}

	/**
	 * 上传录好的语音文件，上传完成后作为语音消息发送
	 */
	void uploadVoice() {
		// The path is taken from AppContext.orderFilePath at call time and handed to both the
		// uploader and its callback.
		String path = AppContext.orderFilePath;
		new ImageUploader().upload(path, 2, new VoiceUploadCallback(this, path));
	}

	/**
	 * 把自己发出的消息加入列表，并推送给家庭成员
	 */
	void appendMessage(int type, String data) {
		long now = System.currentTimeMillis();
		ChatEntity entity = new ChatEntity();
		// The chat row and the pushed message share one clock reading, so both carry the same
		// moment.
		entity.setChatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		entity.setUserCode(AppContext.currentUser.getUsercode());
		// Voice messages are stored as row type 3 and any other type as 0.
		entity.setMsgtype(type == JMessage.MsgTypeVoice ? 3 : 0);
		entity.setContent(data);
		messages.add(entity);
		messageAdapter.notifyDataSetChanged();
		// Scrolls to the newly added last row.
		messageList.setSelection(messages.size() - 1);
		JMessage msg = new JMessage();
		msg.setDt(now);
		msg.setFrom(AppContext.currentUser.getUsercode());
		msg.setTo("");
		msg.setType(type);
		msg.setData(data);
		new PushService().pushMessage(JsonUtils.toJson(msg), new SendMessageCallback(this));
	}
}
