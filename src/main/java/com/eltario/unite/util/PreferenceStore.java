/*
 * Static getters and setters over the default SharedPreferences of the running Application, which
 * appContext finds by reflection so that callers need no Context. Every call looks the preferences
 * up again. Each put commits synchronously before it returns.
 */
package com.eltario.unite.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default SharedPreferences of the running application; an absent
 * String is null.
 */
public class PreferenceStore {

	/** The running Application, for the helpers that take no Context. */
	@SuppressLint("PrivateApi")
	static Context appContext() {
		// The framework's ActivityThread is asked for the current Application by reflection; any
		// reflective failure is rethrown as IllegalStateException, so every helper here fails at
		// once instead of falling back to a default.
		try {
			return (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(appContext());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	/**
	 * A missing key reads as 0, so a stored 0 and no value at all look the same to callers.
	 */
	public static int getInt(String key) {
		return prefs().getInt(key, 0);
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void putInt(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
