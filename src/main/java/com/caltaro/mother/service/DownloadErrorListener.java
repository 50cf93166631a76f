package com.caltaro.mother.service;

import android.media.MediaPlayer;

/**
 * Reports a playback error as failure to the task's callback.
 */
class DownloadErrorListener implements
		android.media.MediaPlayer.OnErrorListener {

	final DownLoadTask task;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (task.callback != null) {
			task.callback.onResult(false, "");
		}
		// Returning true marks the error handled, so the completion listener is not called too.
		return true;
	}

	DownloadErrorListener(DownLoadTask task) {
		super();
		this.task = task;
	}
}
