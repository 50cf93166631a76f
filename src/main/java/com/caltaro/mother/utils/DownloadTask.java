/*
 * Background job for one update download, run on its own thread by MulitUpdateAppTask. It builds a
 * Downloader, records the file size into the owner's totalSize and downloads while reporting
 * through DownloadProgressListener. Any exception is turned into a failure message for the owner's
 * handler.
 */
package com.caltaro.mother.utils;

import com.caltaro.mother.download.DownloadListener;
import com.caltaro.mother.download.Downloader;

import java.io.File;

final class DownloadTask implements Runnable {

    DownloadListener listener;
    File targetDir;
    private String url;
    private Downloader downloader;

    final MulitUpdateAppTask owner;

    public DownloadTask(MulitUpdateAppTask owner, String url, File targetDir) {
        this.owner = owner;
        this.listener = new DownloadProgressListener(this);
        this.url = url;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        try {
            this.downloader = new Downloader(this.owner.context, this.url, this.targetDir, 1);
            // totalSize must be set before download begins, because the listener and handler
            // compare and divide by it.
            this.owner.totalSize = this.downloader.getFileSize();
            this.downloader.download(this.listener);
        } catch (Exception e) {
            e.printStackTrace();
            // what=-1 makes ProgressHandler show the failure text.
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(-1));
        }
    }
}
