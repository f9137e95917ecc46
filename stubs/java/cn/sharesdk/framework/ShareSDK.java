/* Stand-in for ShareSDK's entry point: there is no share service to register with here. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * This stub does nothing; ShareSDK's initSDK sets the SDK up for the app.
	 */
	public static void initSDK(Context context) {
	}
}
