/*
 * Toast helpers. Every text overload ends in show(Context, String, int) and takes the application
 * context from PreferenceStore when none is given. The icon and layout variants build or inflate a
 * view and hand it to showView, which centres it vertically. The aliases with the same parameters
 * only forward, so changing one show overload changes all of them.
 */
package com.eltario.unite.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/** A short text toast on the application context. */
	public static void show(String message) {
		show(message, Toast.LENGTH_SHORT);
	}

	public static void show(String message, int duration) {
		show(PreferenceStore.appContext(), message, duration);
	}

	public static void showText(String message) {
		show(message);
	}

	public static void showToast(String message) {
		show(message);
	}

	/** A toast of an icon above the message, centred and moved down by yOffset. */
	public static void show(Context context, int duration, int iconRes, String message, int yOffset) {
		// Children are stacked vertically and centred with the icon first, so the message is the
		// layout's last child.
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(context);
		icon.setBackgroundResource(iconRes);
		TextView text = new TextView(context);
		text.setText(message);
		view.addView(icon);
		view.addView(text);
		showView(context, duration, view, yOffset);
	}

	public static void showIconToast(Context context, int duration, int iconRes, String message, int yOffset) {
		show(context, duration, iconRes, message, yOffset);
	}

	public static void showImageToast(Context context, int duration, int iconRes, String message, int yOffset) {
		show(context, duration, iconRes, message, yOffset);
	}

	public static void showToast(Context context, int duration, int iconRes, String message, int yOffset) {
		show(context, duration, iconRes, message, yOffset);
	}

	/** A toast showing the given layout. */
	public static void showCustomToast(Context context, int duration, int layoutRes, int yOffset) {
		// The layout is inflated without a parent because the toast, not a container, hosts the
		// view.
		showView(context, duration, LayoutInflater.from(context).inflate(layoutRes, null), yOffset);
	}

	private static void showView(Context context, int duration, View view, int yOffset) {
		Toast toast = new Toast(context);
		// The horizontal offset stays 0; yOffset moves the view down from the vertical centre, so
		// 100 puts it 100 px below the middle.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, yOffset);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
