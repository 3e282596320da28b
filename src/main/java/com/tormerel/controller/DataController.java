/*
 * Stores and reads int and String settings by key through the context's default SharedPreferences,
 * fetched again on each call, so all callers share one store.
 */
package com.tormerel.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps the app's settings as key-value pairs in its default SharedPreferences.
 */
public class DataController {
	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getData(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static String getData(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void saveData(Context context, String key, int value) {
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// read right after sees the new value.
		getPreferences(context).edit().putInt(key, value).apply();
	}

	public static void saveData(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}
}
