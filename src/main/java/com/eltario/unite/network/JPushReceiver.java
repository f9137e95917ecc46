/*
 * Reacts to JPush broadcasts by action: registration and notification-received are accepted and
 * ignored. For an opened notification, it cuts a link out of the extra string and starts the
 * detail screen with the alert text, the title and that link.
 */
package com.eltario.unite.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.eltario.unite.activity.NewsDetailActivity;

/**
 * Only the notification-opened action opens NewsDetailActivity; the message action just prints the message.
 */
public class JPushReceiver extends BroadcastReceiver {
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			System.out.println("收到了自定义消息。消息内容是："
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String pushContent = bundle
					.getString(JPushInterface.EXTRA_ALERT);
			//通知内容
			String pushTitle = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			Log.e("pushTitle",String.valueOf(pushTitle));
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// The length check against "Jpushurl", eight characters, only rejects very short
			// extras; the rest is cut by position, not parsed as JSON.
			if (!TextUtils.isEmpty(extra) && extra.length() > "Jpushurl".length())
			{
				String url = extra.substring(extra.indexOf(":")+2, extra.length()-2).replace("\\", "");
				if (!url.contains("http://") && !url.contains("https://"))
				{
					url = "http://"+url;
				}
				Intent intent2 = new Intent(context,NewsDetailActivity.class);
				intent2.putExtra("JpushContent", TextUtils.isEmpty(pushContent) ? "":pushContent);
				intent2.putExtra("JpushTitle",TextUtils.isEmpty(pushTitle)?"":pushTitle);
				intent2.putExtra("Jpushurl", url);
				// NEW_TASK is needed because the activity is started from a receiver's Context
				// rather than from an Activity.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
			}else
			{
				Log.e("传入的Jpushurl 不正确 ，其值为： ",String.valueOf(extra));
			}
		}
	}

}
