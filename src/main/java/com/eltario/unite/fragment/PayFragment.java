/*
 * Shows a payment page in a web view for one item. onCreateView reads fee, articleid and subject
 * from the hosting activity's launch extras. It copies the first cookie of the shared session
 * store into the WebView cookie jar, then loads the payment URL so the page request carries that
 * session. The page client routes clicked links to the dialer, an external video viewer or the
 * same view. The back button ends the activity with result code 5000 and the articleid.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.eltario.unite.R;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.view.DetailWebView;

import org.apache.http.cookie.Cookie;

/**
 * 
 * <p>
 * Title: PayFragment.java
 * </p>
 * <p>
 * Description:支付
 * </p>
 */
public class PayFragment extends BaseFragment implements OnClickListener {

	/**
	 * 支付界面
	 */
	private DetailWebView webView_pay;

	/**
	 * 支付钱
	 */
	private String fee;
	/**
	 * 信息id
	 */
	private String articleid;
	/**
	 * 主题
	 */
	private String subject;
	private RelativeLayout back;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_fragment, null);
		webView_pay = (DetailWebView) view.findViewById(R.id.webView_pay);
		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setOnClickListener(this);
		webView_pay.configureSettings();

		// Every branch returns true, so the WebView does not navigate by itself; ordinary pages
		// are loaded explicitly in the same view.
		webView_pay.setPageClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only a link in the call scheme opens the dialer with its number; the user places
				// the call there.
				if (url.startsWith("tel:")) {// 拨打电话
					// Only the text after the last colon becomes the number, e.g. tel:5550100
					// dials 5550100.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:"
									+ url.substring(url.lastIndexOf(":") + 1)));
					PayFragment.this.startActivity(intent);
				} else if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1
						|| url.indexOf(".flv") != -1) {// 播放视频
					// A video is detected when the extension appears anywhere in the URL, so a
					// link like .../clip.mp4?x=1 also goes to an external viewer.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else {// 请求网页
					view.loadUrl(url);
				}
				return true;

			}

			/**
			 * 加载url之前
			 */
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// JavaScript is switched on at both the start and the end of every page load,
				// whatever configureSettings set.
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageStarted(view, url, favicon);
			}

			/**
			 * 加载url之后
			 */
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setJavaScriptEnabled(true);
				super.onPageFinished(view, url);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				super.onReceivedError(view, errorCode, description, failingUrl);

			}

		});
		// fee and articleid are appended to the query string as they are and subject URL-encoded,
		// so the same string is built for the cookie and for the page.
		Bundle bundle = getActivity().getIntent().getExtras();
		fee = bundle.getString("fee");
		articleid = bundle.getString("articleid");
		subject = bundle.getString("subject");
		synCookies(getActivity(), ApiUrls.PAY_URL + "?fee=" + fee
				+ "&articleid=" + articleid + "&subject=" + Uri.encode(subject));
		webView_pay.loadPage(ApiUrls.PAY_URL + "?fee=" + fee + "&articleid="
				+ articleid + "&subject=" + Uri.encode(subject));
		return view;
	}

	/**
	 * 同步一下cookie
	 * 
	 * @param context
	 * @param url
	 */
	public static void synCookies(Context context, String url) {
		// The session store must already hold a cookie, and only the first one is copied: name sid
		// with value abc becomes sid=abc;domain=...;path=/;expire=... for the given URL.
		Cookie cookie = UserSession.cookieStore.getCookies().get(0);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();

		if (cookie != null) {
			if (cookie.getExpiryDate() != null) {
				// Existing WebView session cookies are cleared only when the copied cookie has an
				// expiry date.
				cookieManager.removeSessionCookie();
			}
			cookieManager.setAcceptCookie(true);
			String setcookie = cookie.getName() + "=" + cookie.getValue()
					+ ";domain=" + cookie.getDomain() + ";path=/"
					+ ";expire=" + cookie.getExpiryDate();
			cookieManager.setCookie(url, setcookie);
			// getInstance needs the sync manager created above, so createInstance must run first
			// on this path.
			CookieSyncManager.getInstance().sync();
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// The activity's own launch intent is reused, so the result carries its existing
			// extras with articleid merged in.
			Intent intent = getActivity().getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("articleid", articleid);
			intent.putExtras(bundle);
			getActivity().setResult(5000, intent);
			getActivity().finish();
			break;
		}
	}
}
