/*
 * Posts raw bytes as an octet stream and returns the response body decoded as UTF-8.
 */
package com.caltaro.mother.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以POST上传字节，返回服务器应答
 */
public class HttpUploader {

	public static String upload(String url, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(15000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.close();
		// A status other than 200 yields null, while connection and I/O errors are thrown to the
		// caller.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			return null;
		return ServerConfig.readAll(conn.getInputStream());
	}
}
