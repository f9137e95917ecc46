/*
 * Runs once per process before any activity starts. It initialises the shared ImageLoader with
 * default settings, which must happen before any image load, and puts the saved cookie store back
 * into UserSession.
 */
package com.eltario.unite.app;

import android.app.Application;

import com.eltario.unite.api.UserSession;
import com.eltario.unite.widget.UserSessionStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader and restores the saved login session at start.
 */
public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UserSession.cookieStore = UserSessionStore.loadCookieStore();
	}
}
