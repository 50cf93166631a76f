/*
 * Background task that fetches a file by key from the server's filedownload.do into
 * AppContext.tempDir as key.au, then starts playing it through the shared AudioPlayer. Execution
 * takes one String array: element 0 is the key, and element 1 must exist because it is read.
 * Copying, starting playback and setting up the listeners all run in doInBackground; the optional
 * ResultCallback is called only when something in that sequence throws.
 */
package com.caltaro.mother.service;

import android.content.Context;
import android.os.AsyncTask;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.utils.AudioPlayer;
import com.caltaro.mother.utils.ServerConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadTask extends
		AsyncTask<String[], Integer, Integer> {

	private Context context;
	/**
	 * Null when built with the one-argument constructor, hence the null check before use.
	 */
	ResultCallback callback;
	private String fileKey;
	
	
	public DownLoadTask(Context context) {
		super();
		this.context = context;
	}
	public DownLoadTask(Context context, ResultCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String[]... params) {
		downloadFile(params[0]);
		// The result is always null, so onPostExecute receives null.
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	private void downloadFile(String[] bundle) {
		String key = bundle[0];
		String type = bundle[1];
		URL url = null;
		HttpURLConnection connection = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		StringBuffer urlBuffer = new StringBuffer();
		// With key abc this gives baseUrl followed by "filedownload.do?key=abc&type=2".
		urlBuffer.append(ServerConfig.baseUrl).append("filedownload.do")
				.append("?").append("key=").append(key).append("&type=2");
		try {
			url = new URL(urlBuffer.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5 * 1000);
			// Connecting may take up to 5 s and each read up to 15 s; a timeout throws into the
			// catch below.
			connection.setReadTimeout(15 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			bis = new BufferedInputStream(connection.getInputStream());
			// FileOutputStream truncates an earlier file with the same key, so a new download
			// replaces it.
			File file = new File(AppContext.tempDir + "/" + key +".au");
			FileOutputStream fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
				bos.flush();
			}
			fileKey = key;
			// Play the downloaded file once it has been written completely
			AudioPlayer player = AudioPlayer.getInstance();
			player.play(AppContext.tempDir + "/" + fileKey + ".au");
			player.setOnCompletionListener(new DownloadCompletionListener(
					DownLoadTask.this));
			player.setOnErrorListener(new DownloadErrorListener(
					DownLoadTask.this));
		} catch (Exception e) {
			e.printStackTrace();
			// 下载中断时删掉不完整的文件，下次点击重新下载
			new File(AppContext.tempDir + "/" + key + ".au").delete();
			if (callback != null) {
				// Failure reports false with an empty string; success never calls the callback.
				callback.onResult(false, "");
			}
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
				if (connection != null) {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
