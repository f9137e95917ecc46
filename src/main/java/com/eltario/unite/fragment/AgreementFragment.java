/*
 * Shows the service agreement in a WebView. The WebView loads a bundled HTML asset with JavaScript
 * enabled, under a fixed title, and the back bar closes the activity.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltario.unite.R;

public class AgreementFragment extends BaseFragment {
	private WebView webView_agreement;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_agreement, null);
		webView_agreement = (WebView) view.findViewById(R.id.webView_agreement);
		setTitle(view, "示例网服务使用协议");
		webView_agreement.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
		// an outside browser.
		webView_agreement.setWebViewClient(new WebViewClient());
		webView_agreement.setWebChromeClient(new WebChromeClient());
		webView_agreement.loadUrl("file:///android_asset/agreement.html");
		callBack(view);
		return view;
	}
}
