package com.core.framework.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	private static final String TAG = "winebuyer";

	// String.valueOf: android.util.Log throws on a null message, and callers log values that may be null.

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

}
