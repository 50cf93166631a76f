package com.caltaro.mother.version2;

import android.os.Handler;

/**
 * 语音录制最大时间控制
 */
class VoiceTimerRunnable implements Runnable {
	final ChatActivity activity;
	Handler handler;

	VoiceTimerRunnable(ChatActivity activity) {
		this.activity = activity;
		this.handler = new VoiceTimerHandler(this);
	}

	@Override
	public void run() {
		ChatActivity.recordSeconds = 0;
		// recordState 1 means recording. The loop ends once touch-up or the max-time handler
		// changes it to 2 or 0, or once a newer recording has started its own thread.
		while (activity.recordState == 1 && activity.recordThread == Thread.currentThread()) { // 录音没有结束
			// recordSeconds counts seconds in 0.2 steps, so 60 is reached after about 300 sleeps.
			// Message 0 is sent on each pass until the handler changes recordState.
			if (ChatActivity.recordSeconds >= 60.0F) {
				// 录音时间达到最大，发送结束消息，结束录音
				handler.sendEmptyMessage(0);
			} else {
				try {
					// 每 200 毫秒 发送一次消息，更新录音音量
					Thread.sleep(200);
					ChatActivity.recordSeconds += 0.2;
					// Checked again after the sleep because recording may have ended meanwhile. No
					// volume update is sent then.
					if (activity.recordState == 1) {
						ChatActivity.amplitude = activity.recorder.getAmplitude();
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
