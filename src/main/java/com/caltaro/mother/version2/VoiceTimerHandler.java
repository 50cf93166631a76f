/*
 * Handles messages from the recording timer: 0 ends a recording that reached its maximum length,
 * and 1 updates the volume image.
 */
package com.caltaro.mother.version2;

import android.os.Handler;
import android.os.Message;

class VoiceTimerHandler extends Handler {
	final VoiceTimerRunnable runner;

	VoiceTimerHandler(VoiceTimerRunnable runner) {
		this.runner = runner;
	}
	@Override
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 0: // 录音时间达到最大
				// Only state 1 acts, so any further 0 messages after the first do nothing.
				if (runner.activity.recordState == 1) {
					runner.activity.recordState = 2; // 结束录音
					runner.activity.recorder.stop();
					ChatActivity.amplitude = 0;
					// A recording under one second is dropped with a toast and state returns to 0.
					// Otherwise it is uploaded and state stays 2.
					if (ChatActivity.recordSeconds < 1.0) {
						runner.activity.showTooShortToast();
						runner.activity.recordState = 0;
					} else {
						runner.activity.uploadVoice();
						runner.activity.uiHandler.sendEmptyMessage(1); // 发送录制结束消息
					}
				}
				break;
			case 1: // 更新音量
				runner.activity.updateVolumeImage();
				break;
		}
	}
}
