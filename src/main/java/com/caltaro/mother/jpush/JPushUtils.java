/*
 * True for null, empty or whitespace-only strings; for example " " counts as empty.
 */
package com.caltaro.mother.jpush;

/**
 * 推送工具
 */
public class JPushUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
