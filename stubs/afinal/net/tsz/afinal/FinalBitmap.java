/*
 * Stand-in for the afinal library's FinalBitmap (net.tsz.afinal), which no registry serves. It holds
 * only what the app calls: create, configDiskCachePath and display, which shows the loading bitmap,
 * fetches the URL on a background thread into the disk cache folder (or reads it from there) and
 * then shows the fetched image, or the fail bitmap when it cannot be had.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String diskCachePath;

	private FinalBitmap(Context context) {
		this.context = context;
		this.diskCachePath = context.getCacheDir().getPath();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public FinalBitmap configDiskCachePath(String path) {
		diskCachePath = path;
		return this;
	}

	public void display(final View view, final String url, Bitmap loadingBitmap, final Bitmap failBitmap) {
		show(view, loadingBitmap);
		// A thread per call, no memory cache, no cancelling; afinal pools threads, caches in
		// memory and cancels a view's earlier load.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						show(view, bitmap != null ? bitmap : failBitmap);
					}
				});
			}
		}).start();
	}

	private Bitmap fetch(String url) {
		try {
			File dir = new File(diskCachePath);
			dir.mkdirs();
			File file = new File(dir, Integer.toHexString(url.hashCode()));
			if (!file.exists()) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1)
					out.write(buf, 0, len);
				out.close();
				in.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			return null;
		}
	}

	private void show(View view, Bitmap bitmap) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bitmap);
		else
			view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
	}
}
