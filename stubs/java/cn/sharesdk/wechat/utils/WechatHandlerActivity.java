/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the screen WeChat opens in the app. No WeChat
 * runs here: an intent with the extra "extInfo" is handled as "show this app message", any other
 * as "WeChat asks for the app"; then the screen closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = new WXMediaMessage();
		String extInfo = getIntent().getStringExtra("extInfo");
		if (extInfo != null) {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = extInfo;
			msg.mediaObject = object;
			onShowMessageFromWXReq(msg);
		} else {
			onGetMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
