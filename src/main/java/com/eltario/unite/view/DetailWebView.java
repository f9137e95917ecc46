/*
 * Installs its own WebViewClient when constructed, and setPageClient can replace it. Callers call
 * configureSettings to enable JavaScript and UTF-8 default decoding before they load a page with
 * loadPage.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示详细页面的WebView: pages and the links in them open in this view.
 */
public class DetailWebView extends WebView {

	public DetailWebView(Context context) {
		this(context, null);
	}

	public DetailWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A WebView with no client set hands link navigations to other apps.
		setWebViewClient(new WebViewClient());
	}

	/** JavaScript on, UTF-8 pages; returns the settings for more changes. */
	public WebSettings configureSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		return settings;
	}

	public void setPageClient(WebViewClient client) {
		setWebViewClient(client);
	}

	public void loadPage(String url) {
		loadUrl(url);
	}
}
