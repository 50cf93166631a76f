/*
 * Holds process-wide state in static fields that screens read directly: the signed-in user, the
 * database helper, user and avatar caches, and file locations. onCreate fills these fields once at
 * start-up. getDeviceImei and showToast use the stored instance, so they work only after that.
 * showToast posts to the main looper, so it can be called from any thread.
 */
package com.caltaro.mother;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.caltaro.mother.model.User;
import com.caltaro.mother.utils.AppPreferences;
import com.caltaro.mother.utils.DBOpenHelper;
import com.caltaro.mother.utils.ImageLoader;
import com.caltaro.mother.utils.StoragePaths;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用全局状态：当前用户、数据库、文件目录
 */
public class AppContext extends Application {

	private static AppContext instance;

	public static User currentUser;
	public static DBOpenHelper dbHelper;
	public static Map<String, User> userMap = new HashMap<String, User>();
	public static Bitmap headBitmap;
	public static boolean mainScreenShown = false;
	public static String deviceId = "";

	public static String tempDir;
	public static String dataDir;
	public static String orderFilePath;

	public static AppContext getInstance() {
		return instance;
	}

	public static String getDeviceImei() {
		try {
			TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			// Gives an empty string rather than null when no IMEI is available. It also gives an
			// empty string on any exception, such as a missing phone permission.
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static void showToast(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so the static helpers can use it as soon as onCreate has begun.
		instance = this;
		currentUser = AppPreferences.getUser(this);
		dbHelper = new DBOpenHelper(this);
		// All paths share one base under StoragePaths. Only tempDir is created here, and
		// orderFilePath sits inside dataDir.
		String base = StoragePaths.getBasePath() + "com.caltaro.mother/";
		tempDir = base + "temp";
		dataDir = base + "data";
		orderFilePath = dataDir + "/order.amr";
		new java.io.File(tempDir).mkdirs();
		deviceId = JPushInterface.getRegistrationID(this);
		ImageLoader.getInstance().init(this);
	}
}
