/*
 * Reads the versionName of the app's own package. If the PackageManager can't find it, an empty
 * string is returned instead of an exception.
 */
package com.eltario.unite.app;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * The installed app's version, from the PackageManager.
 */
public class AppVersion {
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			return "";
		}
	}
}
