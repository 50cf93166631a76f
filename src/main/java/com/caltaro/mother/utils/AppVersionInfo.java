/*
 * Looks up the running app's own PackageInfo through the AppContext singleton and returns its
 * version name or package name. An empty string is returned whenever the lookup throws.
 */
package com.caltaro.mother.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.caltaro.mother.AppContext;

public class AppVersionInfo {

	public static String getVersionName() {
		try {
			PackageManager packageManager = AppContext.getInstance().getPackageManager();
			// Flag 0 requests no extra package details; only basic fields such as versionName and
			// packageName are needed.
			PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
			
			return packageInfo.versionName;
		} catch (Exception e) {
			// Any exception, including a missing package, becomes "" instead of propagating to the
			// caller.
			return "";
		}
	}
	
	public static String getPackageName() {
		try {
			PackageManager packageManager = AppContext.getInstance().getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(AppContext.getInstance().getPackageName(), 0);
			
			return packageInfo.packageName;
		} catch (Exception e) {
			return "";
		}
	}
}
