/*
 * Builds server URLs from a string resource and sends form requests on a shared cached thread
 * pool. Each call posts onStart to the main thread before the work begins. The worker then posts
 * onSuccess or onFailure followed by onFinish, so every callback runs on the main thread in that
 * order. GET puts the parameters in the query; POST sends them as a UTF-8 form body, optionally
 * with extra headers.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.R;
import com.caltaro.mother.asynchttp.AsyncHttpHandler;
import com.caltaro.mother.asynchttp.RequestParams;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器地址与网络请求：请求在后台线程发送，回调在主线程执行
 */
public class ServerConfig {

	/**
	 * Read from the server_base_url resource through AppContext when the class is first loaded.
	 */
	public static final String BASE_URL = AppContext.getInstance().getString(R.string.server_base_url);
	public static final String baseUrl = BASE_URL + "service/";
	/**
	 * Ends with the key parameter, so appending a file key gives a complete download URL.
	 */
	public static final String IMAGE_BASE_URL = baseUrl + "filedownload.do?type=0&key=";

	/**
	 * Grows threads as needed and reuses idle ones, so concurrent requests never queue behind one
	 * another.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void get(String path, RequestParams params, AsyncHttpHandler handler) {
		send("GET", baseUrl + path + "?" + params, null, null, handler);
	}

	public static void post(String path, RequestParams params, AsyncHttpHandler handler) {
		send("POST", baseUrl + path, params.toString(), null, handler);
	}

	public static void sendPost(Context context, String path, RequestParams params, Header[] headers,
			AsyncHttpHandler handler) {
		send("POST", baseUrl + path, params.toString(), headers, handler);
	}

	public static void postWithHeaders(Context context, String path, RequestParams params, Header[] headers,
			AsyncHttpHandler handler) {
		// Behaves exactly as sendPost.
		sendPost(context, path, params, headers, handler);
	}

	private static void send(final String method, final String url, final String body, final Header[] headers,
			final AsyncHttpHandler handler) {
		// Posting onStart before handing the work to the pool puts it ahead of the result in the
		// main queue, so it always runs first.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				handler.onStart();
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String content = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(15000);
					conn.setRequestMethod(method);
					if (headers != null) {
						for (Header header : headers) {
							if (header != null)
								conn.setRequestProperty(header.getName(), header.getValue());
						}
					}
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					int code = conn.getResponseCode();
					// Codes under 400 count as success. Codes of 400 and above read the error
					// stream, and that body is still passed to onFailure as the content.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					content = in == null ? null : readAll(in);
					if (code >= 400)
						error = new IOException("HTTP " + code);
					conn.disconnect();
				} catch (IOException e) {
					error = e;
				}
				final String reply = content;
				final Throwable failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null)
							handler.onSuccess(reply);
						else
							handler.onFailure(failure, reply);
						handler.onFinish();
					}
				});
			}
		});
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1)
			bytes.write(buf, 0, len);
		in.close();
		// Decoding only after all bytes are read keeps multibyte characters intact when they are
		// split across buffer reads.
		return bytes.toString("UTF-8");
	}
}
