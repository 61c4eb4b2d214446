package com.core.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 应用、设备与格式工具
 */
public class AppUtil {

	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	/**
	 * A Chinese mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobileNumber(String number) {
		return number.matches("1\\d{10}");
	}

	/**
	 * Opens the dialer with the number filled in; the user places the call.
	 */
	public static void callPhone(Context context, String number) {
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm"; text in another form is returned as it is.
	 */
	public static String formatDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * The device's ANDROID_ID; may be null or empty.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * length random letters and digits.
	 */
	public static String getRandomString(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder result = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			result.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return result.toString();
	}

}
