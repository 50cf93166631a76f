/*
 * Captures the given Context's PackageManager at construction and keeps it in a private field.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 
 * 打包读取应用程序信息
 */
public class AppInfoProvider {
	
	private PackageManager packageManager;

	public AppInfoProvider(Context context) {  
        packageManager = context.getPackageManager();
    }
}
