/*
 * Picks storage roots: the external storage root when it is mounted, otherwise the data directory
 * plus "data/". The cache path appends a fixed folder and "caches/" to that base.
 */
package com.caltaro.mother.utils;

import android.os.Environment;

public class StoragePaths {
	public static String getBasePath() {
		if (StoragePaths.isSdCardMounted())
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		else
		   return Environment.getDataDirectory().getAbsolutePath() + "/" + "data/";
	}
	public static String getCachePath() {
		// Both branches build the same string; the only difference comes from getBasePath.
		if (StoragePaths.isSdCardMounted())
			return getBasePath() + "com.aweitech.studentguard.parent/" +"caches/";
		else
		   return getBasePath() + "com.aweitech.studentguard.parent/" + "caches/";
	}
	public static boolean isSdCardMounted() {
		// Only the fully mounted state counts, so read-only external storage falls back to the
		// data directory.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
