/*
 * Stand-in for the xUtils library's BitmapUtils (com.lidroid.xutils), which no registry serves. The
 * app only constructs it, so it holds the constructor alone.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	/**
	 * Ignores the context; xUtils sets up its bitmap caches here.
	 */
	public BitmapUtils(Context context) {
	}
}
