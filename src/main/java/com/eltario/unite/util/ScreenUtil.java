/*
 * Keeps one lazily created instance that holds a stack of activities, pushed by addActivity and
 * popped newest-first by removeActivity, together with a helper that reads the display width in
 * pixels.
 */
package com.eltario.unite.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * The stack of open activities, and the screen width.
 */
public class ScreenUtil {

	private static ScreenUtil instance;

	private Stack<Activity> activities = new Stack<Activity>();

	public static ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.push(activity);
	}

	/** Drops the activity added last. */
	public void removeActivity() {
		// Popping an empty Stack would throw EmptyStackException, so an extra call is ignored.
		if (!activities.isEmpty()) {
			activities.pop();
		}
	}

	/** Screen width in pixels. */
	public int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
