/*
 * Receives the result of a voice upload. On success it sends a voice chat message built from the
 * returned path and the local file's duration; otherwise it shows a network failure toast.
 */
package com.caltaro.mother.version2;

import com.caltaro.mother.model.JMessage;
import com.caltaro.mother.service.ResultCallback;
import com.caltaro.mother.utils.AudioPlayer;

/**
 * 上传语音文件回调
 */
class VoiceUploadCallback implements ResultCallback {
	final ChatActivity activity;
	private final String filePath;

	VoiceUploadCallback(ChatActivity activity, String filePath) {
		this.activity = activity;
		this.filePath = filePath;
	}

	@Override
	public void onResult(boolean success, Object result) {
		if (success) {
			String path = (String) result;
			int duration = AudioPlayer.getAudioDuration(activity, this.filePath);
			// The row format is path:duration, e.g. "v/a.amr" with 3 gives "v/a.amr:3".
			String row = path + ":" + duration;
			activity.appendMessage(JMessage.MsgTypeVoice, row);
		} else {
			activity.showToast("上传语音文件失败,请检查网络");
		}
	}
}
