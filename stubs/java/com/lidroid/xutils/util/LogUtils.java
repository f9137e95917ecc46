/* Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util): writes to the Android log. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void i(String content) {
		// Fixed tag, always on; xUtils 2 tags by caller and checks allowI.
		Log.i("xUtils", content);
	}
}
