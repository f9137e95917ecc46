package com.eltario.unite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

public class OfflineDownload$MessageReceiver extends  BroadcastReceiver{
	final OfflineDownload activity;
	public OfflineDownload$MessageReceiver(OfflineDownload activity) {
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String msgInfo = intent.getStringExtra("OfflineDownload_progress");
		if (!TextUtils.isEmpty(msgInfo)) {
			if ("下载完毕".equals(msgInfo)) {
				activity.cancelButton.setVisibility(View.GONE);
				activity.downloadButton.setVisibility(View.VISIBLE);
			}
		}
		// Any progress text, even a null or empty one, replaces the info line; only the completion
		// message swaps the buttons back.
		activity.infoText.setText(msgInfo);
	}
}
