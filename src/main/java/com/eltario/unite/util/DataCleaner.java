/*
 * Deletes each cache directory together with all its contents through FileUtil.deleteFile.
 */
package com.eltario.unite.util;

import android.content.Context;

/**
 * Clears the app's cache folders, internal and external.
 */
public class DataCleaner {

	private Context context;

	public DataCleaner(Context context) {
		this.context = context;
	}

	public void clean() {
		FileUtil.deleteFile(context.getCacheDir());
		// getExternalCacheDir is null when external storage is unavailable.
		if (context.getExternalCacheDir() != null) {
			FileUtil.deleteFile(context.getExternalCacheDir());
		}
	}
}
