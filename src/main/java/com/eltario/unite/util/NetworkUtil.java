/*
 * Asks ConnectivityManager for the active network and reduces it to one int, so a network counts
 * as available exactly when that int is not -1.
 */
package com.eltario.unite.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	/** -1 without a connection, else the ConnectivityManager type: 0 mobile, 1 wifi, ... */
	public static int getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is not connected yet, such as one still connecting, also
		// reports -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetworkType(context) != -1;
	}
}
