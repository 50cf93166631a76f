/*
 * Small helpers for local midnight, substrings, file-safe names and minute-precision date strings.
 */
package com.caltaro.mother.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间与文本格式化
 */
public class TimeFormatter {

	/**
	 * 今天零点的毫秒数
	 */
	public static long getTodayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String abbreviate(String text, int start, int end) {
		// The end is clamped to the length, so ("abcdef", 0, 4) gives "abcd" and ("ab", 0, 4)
		// gives "ab"; a start past the end still throws.
		return text.substring(start, Math.min(end, text.length()));
	}

	/**
	 * 由url的最后一段生成可用的文件名
	 */
	public static String toFileName(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static String formatTime(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}
}
