/*
 * Accepts exactly eleven digits starting with 1; null, spaces, a plus sign or extra digits fail.
 */
package com.caltaro.mother.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验：11位，以1开头
 */
public class PhoneValidator {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}
}
