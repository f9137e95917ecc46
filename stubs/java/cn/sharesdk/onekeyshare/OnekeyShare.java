/*
 * Stand-in for ShareSDK's OnekeyShare panel: show() lists the platforms and the custom entries in
 * a plain dialog. Picking a platform hands it the content through the customize callback (no
 * platform is reached); picking a custom entry runs its click listener.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View.OnClickListener;

import cn.sharesdk.framework.Platform;

import java.util.ArrayList;
import java.util.List;

public class OnekeyShare {

	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "SinaWeibo", "QQ", "ShortMessage", "Email" };
	private static final String[] LABELS = { "微信", "微信朋友圈", "新浪微博", "QQ", "短信", "邮件" };

	private String title;
	private String text;
	private ShareContentCustomizeCallback customizeCallback;
	private final List<String> customLabels = new ArrayList<String>();
	private final List<OnClickListener> customListeners = new ArrayList<OnClickListener>();

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * This argument is ignored here, as are the image, URL, notification and SSO settings;
	 * OnekeyShare puts them into the shared content.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setUrl(String url) {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, OnClickListener listener) {
		customLabels.add(label);
		customListeners.add(listener);
	}

	public void show(Context context) {
		List<String> items = new ArrayList<String>();
		for (String label : LABELS) {
			items.add(label);
		}
		items.addAll(customLabels);
		new AlertDialog.Builder(context).setTitle("分享")
				.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which < PLATFORMS.length) {
							share(new Platform(PLATFORMS[which]));
						} else {
							customListeners.get(which - PLATFORMS.length).onClick(((AlertDialog) dialog).getListView());
						}
					}
				}).show();
	}

	private void share(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		// This stub only logs the content; OnekeyShare sends it to the chosen platform.
		Log.i("OnekeyShare", platform.getName() + ": " + params.getTitle() + " / " + params.getText());
	}
}
