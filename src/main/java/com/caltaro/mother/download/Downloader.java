/*
 * Downloads a URL into a file in a given directory, named after the URL's last path segment. Each
 * request opens a fresh connection and rejects any status other than 200. The size lookup is
 * cached, while the download streams the body to disk and reports cumulative byte counts to the
 * listener.
 */
package com.caltaro.mother.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：保存到目录下，文件名取url的最后一段，并报告已下载的字节数
 */
public class Downloader {

	private final String url;
	private final File saveFile;
	private int fileSize = -1;

	public Downloader(Context context, String url, File dir, int threads) {
		this.url = url;
		dir.mkdirs();
		// For example, ".../files/app.apk" is saved as "app.apk" inside dir.
		this.saveFile = new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	private HttpURLConnection open() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
		return conn;
	}

	public int getFileSize() throws IOException {
		if (fileSize < 0) {
			HttpURLConnection conn = open();
			// getContentLength returns -1 when the server sends no length, which leaves the cache
			// unset, so the next call asks again.
			fileSize = conn.getContentLength();
			conn.disconnect();
		}
		return fileSize;
	}

	public void download(DownloadListener listener) throws IOException {
		HttpURLConnection conn = open();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(saveFile);
		byte[] buf = new byte[4096];
		int total = 0;
		int len;
		try {
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				total += len;
				if (listener != null)
					listener.onDownloadSize(total);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
	}
}
