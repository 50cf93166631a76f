/*
 * Handler that, on message 1, hides the voice hint overlay and resets the voice button label to
 * normal. Other messages go to the default Handler handling.
 */
package com.caltaro.mother.version2;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.caltaro.mother.R;

/**
 * 发送语音按钮提示
 */
class VoiceHintHandler extends Handler {
	final ChatActivity activity;

	VoiceHintHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.hintLayout.setVisibility(View.GONE);
			activity.voiceButton.setText(R.string.btn_voice_normal);
		} else {
			super.handleMessage(msg);
		}
	}
}
