/*
 * Static helpers that persist small pieces of app state in private SharedPreferences files and
 * read them back, plus a name check and a screen-size lookup. Each save/get pair must use the same
 * file name and keys: user profile, push userId/channelId, message read time and the display flag
 * each live in their own file. Getters never return null fields; anything never saved reads back
 * as an empty string, 0 or false.
 */
package com.caltaro.mother.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.caltaro.mother.model.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App配置信息
 */
public class AppPreferences {
	
	public static void saveReadTime(Context c, long time) {
		// Read time has its own preferences file; getReadTime must open the same file and key.
		SharedPreferences settings = c.getSharedPreferences("Preference_Msg_Readtime", c.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("readtime", time);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
	
	/**
	 * 保存用户信息
	 * @param c
	 * @param user
	 */
	public static void saveUser(Context c, User user) {
		SharedPreferences settings = c.getSharedPreferences("Preference_User_Info", c.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The five keys must match getUser, which rebuilds a User from them.
		editor.putString("userkey", user.getUserkey());
		editor.putString("alias", user.getAlias());
		editor.putString("headerimg", user.getHeaderimg());
		editor.putString("cellphone", user.getCellphone());
		editor.putString("usercode", user.getUsercode());
		editor.commit();
	}
	
	/**
	 * 保存app的 userId 和 channelId信息
	 * @param c
	 */
	public static void saveUserIdAndChannelId(Context c, String userId, String channelId) {
		SharedPreferences settings = c.getSharedPreferences("Preference_Userid_Channelid", c.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("userId", userId);
		editor.putString("channelId", channelId);
		editor.commit();
	}
	
	/**
	 * 保存display标志
	 * @param c
	 */
	public static void saveDisplayFlag(Context c, boolean value) {
		SharedPreferences settings = c.getSharedPreferences("com.caltaro.mother.landim", c.MODE_PRIVATE);
		if (settings != null) {
			settings.edit().putBoolean("display", value).commit();
		}
	}

	/**
     * 判断字符串是不是字母，数字，汉字组成
     *
     * @param str
     * @return
     */
    public static boolean isValidName(String str) {
        // Accepts one or more ASCII letters, digits or CJK ideographs in the range U+4E00 to
        // U+9FA5, with nothing else. For example, "abc中文1" matches and "a b" fails on the space.
        // The empty string fails because of the +.
        Pattern pattern = Pattern.compile("^[a-zA-Z0-9\u4E00-\u9FA5]+$");
        Matcher isValidName = pattern.matcher(str);
        return isValidName.matches();
    }
	
	/**
	 * 获取app的 userId 和 channelId
	 * @param c
	 * @return
	 */
	public static String[] getUserIdAndChannelId(Context c) {
		SharedPreferences settings = c.getSharedPreferences("Preference_Userid_Channelid", c.MODE_PRIVATE);
		String userId = settings.getString("userId", "");
		String channelId = settings.getString("channelId", "");
		// Index 0 holds userId and index 1 holds channelId; both are "" if never saved.
		String[] datas = new String[2];
		datas[0] = userId;
		datas[1] = channelId;
		return datas;
	}
	
	/**
	 * 获取用户信息
	 * @param c
	 * @return User
	 */
	public static User getUser(Context c) {
		SharedPreferences settings = c.getSharedPreferences("Preference_User_Info", c.MODE_PRIVATE);
		// Missing keys default to "", so a fresh install yields a User whose fields are all empty
		// strings rather than null.
		String userkey = settings.getString("userkey", "");
		String alias = settings.getString("alias", "");
		String headerimg = settings.getString("headerimg", "");
		String cellphone = settings.getString("cellphone", "");
		String usercode = settings.getString("usercode", "");
		User user = new User();
		user.setAlias(alias);
		user.setCellphone(cellphone);
		user.setHeaderimg(headerimg);
		user.setUserkey(userkey);
		user.setUsercode(usercode);
		
		return user;
	}
	
	public static long getReadTime(Context c) {
		SharedPreferences settings = c.getSharedPreferences("Preference_Msg_Readtime", c.MODE_PRIVATE);
		// Returns 0 when no read time has been saved.
		return settings.getLong("readtime", 0l);
	}
	
	/**
	 * 获取display标志
	 * @param c
	 */
	public static boolean getDisplayFlag(Context c) {
		// Same file and key as saveDisplayFlag; defaults to false when unset.
		SharedPreferences settings = c.getSharedPreferences("com.caltaro.mother.landim", c.MODE_PRIVATE);
		if (settings != null) {
			return settings.getBoolean("display", false);
		}
		return false;
	}

	/**
	 * @param c
	 * @return ScreenSize
	 */
	public static ScreenSize getScreenSize(Context c) {
		DisplayMetrics dm = new DisplayMetrics();  
		WindowManager w = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		// Fills dm from the default display, so width and height are that display's current pixel
		// size.
		w.getDefaultDisplay().getMetrics(dm);
		
		return new ScreenSize(dm.widthPixels, dm.heightPixels);
	}
}
