package com.caltaro.mother.version2;

import android.view.MotionEvent;
import android.view.View;

import com.caltaro.mother.R;
import com.caltaro.mother.utils.AudioPlayer;
import com.caltaro.mother.utils.AudioRecorder;

/**
 * 长按说话按钮控制
 */
class VoiceTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	VoiceTouchListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 用户按下开始录制
				// 停止语音播放
				AudioPlayer.getInstance().stop();
				// 停止消息列表的播放
				activity.messageAdapter.clearSelection();
				// A second press while a recording is active (recordState 1) is ignored.
				if (activity.recordState != 1) {
					// 初始状态
					activity.hintLayout.setVisibility(View.VISIBLE);
					activity.voiceButton.setText(R.string.btn_voice_pressed);
					activity.recorder = AudioRecorder.getInstance();
					activity.recordState = 1; // 开始录制
					activity.recorder.start(); // 启动录制
					// recordState is set to 1 before the timer thread starts, because its loop
					// runs only while it is 1.
					activity.startRecordThread();
				}
				break;
			case MotionEvent.ACTION_CANCEL: // 手势被父控件拦截，同松开
			case MotionEvent.ACTION_UP: // 用户松开结束录制
				activity.hintLayout.setVisibility(View.GONE);
				if (activity.recordState == 1) {
					// Set to 2 first so the timer thread leaves its loop, then back to 0 (idle)
					// once stopped.
					activity.recordState = 2; // 结束录音
					activity.recorder.stop();
					ChatActivity.amplitude = 0;
					activity.voiceButton.setText(R.string.btn_voice_normal);
					activity.recordState = 0;
					// Recordings under one second are not sent.
					if (ChatActivity.recordSeconds < 1) {
						activity.showTooShortToast();
					} else {
						activity.uploadVoice();
					}
				}
				break;
		}
		// Returns false so the button still gets its own touch handling.
		return false;
	}
}
