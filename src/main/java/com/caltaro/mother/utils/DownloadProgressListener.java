/*
 * Turns byte counts reported by the Downloader into messages for the owning task's
 * ProgressHandler. Each count becomes a what=1 message carrying "size". When the count reaches the
 * recorded total, the listener first checks that the file exists and launches the install, or
 * reports failure with what=-1.
 */
package com.caltaro.mother.utils;

import android.os.Message;

import com.caltaro.mother.download.DownloadListener;

import java.io.File;

class DownloadProgressListener implements DownloadListener {

    final DownloadTask task;

    DownloadProgressListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onDownloadSize(int size) {
        Message message = new Message();
        message.what = 1;
        // getData creates the bundle on first access, so the size can be put directly.
        message.getData().putInt("size", size);
        File downloadedFile;
        // Completion is detected only by exact equality with totalSize, which DownloadTask.run
        // sets before downloading.
        if (size == this.task.owner.totalSize) {
            downloadedFile = new File(this.task.targetDir.getPath() + "/" + this.task.owner.fileName);
            if (downloadedFile.exists()) {
                // The install is launched on the download thread, before the final progress
                // message is posted.
                this.task.owner.install(this.task.targetDir.getPath() + "/" + this.task.owner.fileName);
                this.task.owner.handler.sendMessage(message);
            } else {
                this.task.owner.handler.sendMessage(this.task.owner.handler.obtainMessage(-1));
            }
        } else {
            this.task.owner.handler.sendMessage(message);
        }

    }
}
