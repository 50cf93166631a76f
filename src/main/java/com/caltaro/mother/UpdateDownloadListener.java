/*
 * Dialog button handler that starts downloading the update APK: it shows a toast on the about
 * screen, then hands apkUrl to a MulitUpdateAppTask.
 */
package com.caltaro.mother;

import android.content.DialogInterface;

import com.caltaro.mother.utils.MulitUpdateAppTask;

class UpdateDownloadListener implements DialogInterface.OnClickListener {

    final VersionCheckHandler owner;

    private final String apkUrl;

    UpdateDownloadListener(VersionCheckHandler owner, String apkUrl) {
        this.owner = owner;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.aboutActivity.showToast("应用程序正在下载...");

        // The task is built with the application context rather than the activity.
        MulitUpdateAppTask task = new MulitUpdateAppTask(owner.aboutActivity.getApplicationContext());
        task.download(apkUrl);
    }

}
