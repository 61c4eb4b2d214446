/*
 * Reads and writes the app's default SharedPreferences, fetched again from MyApplication's
 * instance on every call. The getters return fixed defaults for missing keys, and the setters save
 * with apply.
 */
package com.core.framework.store.sharePer;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.core.framework.app.MyApplication;

import java.util.Set;

/**
 * 应用的默认SharedPreferences读写
 */
public class PreferencesUtils {

	private static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance());
	}

	/**
	 * "" when the key is missing, never null.
	 */
	public static String getString(String key) {
		return preferences().getString(key, "");
	}

	public static void putString(String key, String value) {
		// apply changes the in-memory values at once and writes to disk in the background, so a
		// getter called right after already sees the new value.
		preferences().edit().putString(key, value).apply();
	}

	/**
	 * false when the key is missing.
	 */
	public static boolean getBoolean(String key) {
		return preferences().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	/**
	 * -1 when the key is missing.
	 */
	public static int getInt(String key) {
		// A stored -1 looks the same as a missing key; only contains tells them apart.
		return preferences().getInt(key, -1);
	}

	public static void putInt(String key, int value) {
		preferences().edit().putInt(key, value).apply();
	}

	public static void putStringSet(String key, Set<String> value) {
		preferences().edit().putStringSet(key, value).apply();
	}

	public static boolean contains(String key) {
		return preferences().contains(key);
	}

}
