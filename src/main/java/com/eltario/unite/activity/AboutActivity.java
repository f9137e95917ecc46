/*
 * Shows a static page bundled in the app's assets inside a WebView under a titled bar, with a back
 * control that closes the screen.
 */
package com.eltario.unite.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltario.unite.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private TextView titleView;
	private RelativeLayout backLayout;

	@Override
	public void onClick(View view) {
		// Only the back control is wired to this listener; any other id falls through and does
		// nothing.
		int id = view.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		webView = (WebView) findViewById(R.id.wv_content_show);
		titleView = (TextView) findViewById(R.id.tv_title_bar_title);
		titleView.setText("关于我们");
		backLayout = (RelativeLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		// JavaScript runs in the asset page; the lint warning for this call is suppressed on
		// onCreate.
		webView.getSettings().setJavaScriptEnabled(true);
		// Uses a cached copy whenever one exists, regardless of its age, and goes to the network
		// only otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebChromeClient(new WebChromeClient());
		// With a client set, links followed in the page load in this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// The layout background shows through.
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.loadUrl("file:///android_asset/about.html");
	}
}
