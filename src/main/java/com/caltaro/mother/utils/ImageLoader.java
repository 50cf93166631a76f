/*
 * Lazily created singleton, held by InstanceHolder, that displays images through FinalBitmap with
 * the launcher icon as both loading and failure image. init must run before display. getBitmap
 * reads only the in-memory BitmapCache.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.caltaro.mother.AppContext;
import com.caltaro.mother.R;
import com.lidroid.xutils.BitmapUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 图片加载类，使用外部包afinal来实现图片的缓存和获取
 * 
 *
 */
public class ImageLoader {

	ImageLoader() {}
	
	public static final ImageLoader getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	private static BitmapUtils bitmapUtils;
	private static FinalBitmap finalBitmap;
	
	/**
	 * Decoded once when the class is initialized, so the AppContext instance must already exist.
	 */
	private static Bitmap placeholder = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.drawable.ic_launcher); 
	
	public void init(Context context) {
		// bitmapUtils is rebuilt on every init, while finalBitmap and its disk cache path under
		// StoragePaths are set only on the first call.
		bitmapUtils = new BitmapUtils(context);
		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(context);
			finalBitmap.configDiskCachePath(StoragePaths.getCachePath());
		}
	}
	
	/**
	 * 取缓存中的图片，没有时返回null
	 */
	public Bitmap getBitmap(String url) {
		// Returns null for any URL never stored in BitmapCache.
		return BitmapCache.getInstance().get(url);
	}

	public void display(View view, String uri) {
                // Calling this before init leaves finalBitmap null and throws
                // NullPointerException.
                finalBitmap.display(view,uri, placeholder, placeholder);
	}
}
