/*
 * Stores named boolean flags in a private SharedPreferences file, with operations to put one flag,
 * read one, read all and clear all.
 */
package com.zenmerel.boan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class UnzipCacheStore {
	private final static String PREFS_NAME = "download_sdcard_cache_unzip";

	public static void putFlag(final String key, final boolean flag, final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, flag);
		// commit writes synchronously before returning, and its success result is ignored.
		editor.commit();
	}

	public static void clearFlags(final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();

		editor.clear();
		editor.commit();
	}

	public static Map<String, ?> getAllFlags(final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Returns every stored key and value; the map is empty after clearFlags.
		return preferences.getAll();
	}
	
	
	public static boolean getFlag(final String key, final Context context) {
		final SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A key that was never set, or that was cleared, reads as false.
		return preferences.getBoolean(key, false);
	}
}
