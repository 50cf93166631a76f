package com.caltaro.mother.service;

import android.media.MediaPlayer;

/**
 * Reports a playback error as failure to the task's callback.
 */
class DownloadErrorListener implements
		android.media.MediaPlayer.OnErrorListener {

	final DownLoadTask task;

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		if (task.callback != null) {
			task.callback.onResult(false, "");
		}
		// Returning true marks the error handled, so the completion listener is not called too.
		return true;
	}

	DownloadErrorListener(DownLoadTask downloadtask) {
		super();
		task = downloadtask;
	}
}
