/*
 * Downloads an update file into AppContext.tempDir on a background thread via DownloadTask, and
 * shows progress in a notification through ProgressHandler. When the file is complete it is opened
 * as a package install. Its package-private fields are the state shared with DownloadTask,
 * DownloadProgressListener and ProgressHandler.
 */
package com.caltaro.mother.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.R;

import java.io.File;
import java.io.IOException;

/**
 * 版本更新
 */
public class MulitUpdateAppTask {

	private DownloadTask downloadTask;
	int downloadedSize;
	int totalSize;
	String fileName;
	Context context;
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * Static, so every instance shares one notification view, which ProgressHandler creates once.
	 */
	static RemoteViews notificationView;
	int lastProgress;
	
	/**
	 * The Handler binds to the constructing thread's Looper, so the task must be created on a
	 * thread that has one, such as the main thread.
	 */
	Handler handler = new ProgressHandler(this);

	public MulitUpdateAppTask(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "下载进度条...", System.currentTimeMillis());
	}

	private void startDownload(String url, File targetDir) {
		// 为url和目标目录生成下载任务，并在新线程中启动下载。
		downloadTask = new DownloadTask(this, url, targetDir);

		new Thread(downloadTask).start();
	}

	private boolean setFilePermission(String mode, String filePath) {
		boolean flag = false;
		try {
			// exec only launches chmod without waiting, so the flag reports that the process
			// started, not that chmod succeeded.
			Runtime.getRuntime().exec(new String[] { "chmod", mode, filePath });
			flag = true;
		} catch (IOException e) {
		}

		return flag;
	}

	/**
	 * 根据url下载文件到临时目录
	 * 
	 * @param url
	 */
	public void download(String url) {
		String fileDirectory = AppContext.tempDir;
		File file = new File(fileDirectory);
		// The name is the text after the last '/', e.g. ".../app-release.apk" gives
		// "app-release.apk". A URL with no '/' is used whole.
		fileName = url.substring(url.lastIndexOf('/') + 1);

		startDownload(url, file);
	}

	/**
	 * 打开文件
	 */
	public void install(String filepath) {
		// Mode 644 makes the file readable by the package installer; the install is skipped if
		// chmod could not be launched.
		if (setFilePermission("644", filepath)) {
			Uri uri = Uri.fromFile(new File(filepath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK is required when the context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(
					uri,
					"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}
}
