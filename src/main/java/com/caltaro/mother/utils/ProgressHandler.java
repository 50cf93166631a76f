/*
 * Runs on the owner's Looper thread and turns download messages into notification updates. The
 * first message of any kind builds the shared RemoteViews and posts notification 0. A message with
 * what -1 shows the failure text. A message with what 1 updates the bar and percent text only when
 * the whole-number percentage changes.
 */
package com.caltaro.mother.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.caltaro.mother.R;

/**
 * 更新进程
 */
class ProgressHandler extends Handler {

    final MulitUpdateAppTask owner;

    ProgressHandler(MulitUpdateAppTask owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The view is static, so later downloads reuse it and its progress maximum stays as set
        // here.
        if (MulitUpdateAppTask.notificationView == null) {
            MulitUpdateAppTask.notificationView = new RemoteViews(AppVersionInfo.getPackageName(), R.layout.notification_layout);
            // Uses the totalSize known when the first message arrives.
            MulitUpdateAppTask.notificationView.setProgressBar(R.id.pb, this.owner.totalSize, 0, false);
            this.owner.notification.icon = R.drawable.ic_launcher;
            this.owner.notification.tickerText = "下载进度";
            this.owner.notification.contentView = MulitUpdateAppTask.notificationView;
            // The same notification id 0 is used for every update, so each one replaces the
            // previous.
            this.owner.notificationManager.notify(0, this.owner.notification);
        }

        switch(msg.what) {
            case -1:
                MulitUpdateAppTask.notificationView.setTextViewText(R.id.tv, "下载失败");
                this.owner.notification.contentView = MulitUpdateAppTask.notificationView;
                this.owner.notificationManager.notify(0, this.owner.notification);
                break;
            case 1:
                this.owner.downloadedSize = msg.getData().getInt("size");
                // Whole percent from bytes, e.g. 1,536,000 of 5,120,000 gives 30.
                int currentProgress = (int)((float)this.owner.downloadedSize / (float)this.owner.totalSize * 100.0F);
                // Limits notify calls to one per percent step, about 101 for a full download.
                if (this.owner.lastProgress != currentProgress) {
                    Log.e("current_progress", String.valueOf(this.owner.lastProgress));
                    this.owner.lastProgress = currentProgress;
                    MulitUpdateAppTask.notificationView.setProgressBar(R.id.pb, this.owner.totalSize, this.owner.downloadedSize, false);
                    String percent = "下载进度" + String.valueOf(currentProgress) + "%";
                    MulitUpdateAppTask.notificationView.setTextViewText(R.id.tv, percent);
                    this.owner.notification.contentView = MulitUpdateAppTask.notificationView;
                    this.owner.notificationManager.notify(0, this.owner.notification);
                }
        }

        super.handleMessage(msg);
    }
}
