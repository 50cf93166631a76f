/*
 * Reports success with an empty message to a DownLoadTask's callback when MediaPlayer signals
 * completion, and does nothing if the task has no callback.
 */
package com.caltaro.mother.service;

import android.media.MediaPlayer;

class DownloadCompletionListener implements
		android.media.MediaPlayer.OnCompletionListener {

	final DownLoadTask task;

	DownloadCompletionListener(DownLoadTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (task.callback != null) {
			task.callback.onResult(true, "");
		}
	}
}
