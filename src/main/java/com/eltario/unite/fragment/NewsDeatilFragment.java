/*
 * Shows one news article in a DetailWebView and lets the user share it. onCreateView reads the
 * activity's extras: an itemData NewsItem selects a content URL built from catid and id, otherwise
 * the push extras supply title, text and URL. It then configures the web view, applies the stored
 * text size and registers this fragment as a JavaScript bridge. After each page load it injects a
 * script that makes every image open ShowWebImageActivity. Offline, a saved copy is loaded when
 * one exists, and the share button builds a one-key share with per-platform text and a copy-link
 * entry.
 */
package com.eltario.unite.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eltario.unite.R;
import com.eltario.unite.activity.ShowWebImageActivity;
import com.eltario.unite.bean.NewsItem;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.util.NetworkUtil;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.view.DetailWebView;
import com.eltario.unite.widget.UserSessionStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 新闻详细: 列表项、轮播图(catid, id, itemData[, imgurl])或推送(JpushTitle, Jpushurl)打开的文章;
 * 无网络时读离线下载保存的网页
 */
public class NewsDeatilFragment extends BaseFragment {

	/**
	 * Null when the screen was opened from a push. offlinePage uses that to skip the saved-copy
	 * lookup.
	 */
	private NewsItem newsItem;
	/**
	 * 分享传过来的图片
	 */
	private String imgurl;
	private View view;
	/**
	 * Web组件
	 */
	public DetailWebView mWebView;
	/**
	 * Comes from configureSettings. setTextSize writes through it, so it must be assigned first.
	 */
	private WebSettings settings;
	/**
	 * 参数传递bundle
	 */
	public Bundle bundle;
	String title;
	/**
	 * 分享文本: 文章标题, 推送时为通知内容
	 */
	String text;
	/**
	 * The page loaded. It is also the link that is shared, set as title URL and copied to the
	 * clipboard.
	 */
	String urlString;

	/**
	 * 通过传入的size设置字体大小: 0 正常, 1 小, 2 大
	 */
	private void setTextSize(int size) {
		// Any other value leaves the web view's current text size unchanged.
		switch (size) {
		case 0:
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			break;
		case 1:
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			break;
		case 2:
			settings.setTextSize(WebSettings.TextSize.LARGEST);
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.news_detail_fragment, null);
		setTitle(view, "新闻");
		callBack(view);
		// Requires the activity to have been started with extras; a null bundle makes the next
		// line throw.
		bundle = getActivity().getIntent().getExtras();
		newsItem = (NewsItem) bundle.getSerializable("itemData");
		imgurl = bundle.getString("imgurl");
		if (newsItem != null) {
			// Title and share text are both the item's title. The URL takes catid and id from the
			// extras, not from the NewsItem: catid 3 and id "15" end in &catid=3&id=15.
			title = text = newsItem.getTitle();
			urlString = ApiUrls.CONTENT_BASE_URL + "?m=content&c=app_v2&a=show&catid="
					+ bundle.getInt("catid") + "&id=" + bundle.getString("id");
		} else {
			// Without a NewsItem all three values come from push extras and are null when an extra
			// is absent.
			title = bundle.getString("JpushTitle");
			text = bundle.getString("JpushContent");
			urlString = bundle.getString("Jpushurl");
		}
		mWebView = (DetailWebView) view.findViewById(R.id.webview);
		// settings must exist before setTextSize, which is called next.
		settings = mWebView.configureSettings();
		setTextSize(UserSessionStore.getDetailTextSize());
		// 页面加载完后给每张图片加点击事件, 点击时打开图片浏览
		mWebView.addJavascriptInterface(this, "imagelistner");
		mWebView.setPageClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView webView, String url) {
				// The script collects every img src in page order and joins them with newlines. It
				// then sets each image's onclick to pass its own src plus that list. It runs again
				// on every finished page load.
				webView.loadUrl("javascript:(function(){var objs=document.getElementsByTagName('img'),a=[];"
						+ "for(var i=0;i<objs.length;i++){a.push(objs[i].src);objs[i].onclick=function(){"
						+ "window.imagelistner.openImage(this.src,a.join('\\n'));};}})()");
			}
		});
		mWebView.loadPage(offlinePage(urlString));
		view.findViewById(R.id.ib_sharenews).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		return view;
	}

	/**
	 * 无网络时离线下载保存的网页(推荐分类按 redirect 网址保存), 否则原网址
	 */
	private String offlinePage(String url) {
		// Push pages, and every case with a network, use the URL as given.
		if (newsItem == null || NetworkUtil.isNetworkAvailable(getActivity())) {
			return url;
		}
		String dir = FileUtil.getSdCardPath() + "/" + getActivity().getPackageName() + ".offlinedownload/html/";
		// Tries the article URL first, then the recommend redirect URL for this id. Each saved
		// file is named by the MD5 hex of its URL, so a given URL always maps to the same
		// 32-character name.
		for (String page : new String[] { url, ApiUrls.RECOMMEND_BASE_URL + "/redirect/" + bundle.getString("id") }) {
			File file = new File(dir, DigestUtils.md5Hex(page));
			if (file.exists()) {
				return "file://" + file.getAbsolutePath();
			}
		}
		// When no saved copy exists, the live URL is loaded even without a network.
		return url;
	}

	/**
	 * 网页中点击的图片 img, 页面全部图片 imgs(换行分隔)
	 */
	@JavascriptInterface
	public void openImage(String img, String imgs) {
		// The position is taken from the first equal entry. A src missing from the list gives
		// indexOf -1, and that value is passed on unchanged.
		List<String> paths = Arrays.asList(imgs.split("\n"));
		// Each path goes into a one-entry map under "imgpath". The list of these maps is passed as
		// "imglist".
		ArrayList<Map<String, String>> imglist = new ArrayList<Map<String, String>>();
		for (String path : paths) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("imgpath", path);
			imglist.add(map);
		}
		Intent intent = new Intent(getActivity(), ShowWebImageActivity.class);
		intent.putExtra("imgposition", paths.indexOf(img));
		intent.putExtra("imglist", imglist);
		startActivity(intent);
	}

	/**
	 * 分享
	 */
	final void showShare() {
		// ShareSDK is initialised again on every share.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setNotification(R.drawable.ubt_share_face_bg,
				getString(R.string.app_name));
		oks.setTitle(title);
		oks.setTitleUrl(urlString);
		oks.setText(text);
		// 没有图片地址时先把应用图标写到SD卡
		if (imgurl != null) {
			oks.setImageUrl(imgurl);
		} else {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.ubtlogonewsshare)).getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			try {
				FileOutputStream fos = new FileOutputStream(new File(
						"/sdcard/ubtlogonewsshare.png"));
				fos.write(baos.toByteArray());
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			oks.setImagePath("/sdcard/ubtlogonewsshare.png");
		}
		oks.setUrl(urlString);
		// Runs per platform after the common values are set. SinaWeibo gets title, URL and a
		// signature, ShortMessage gets title and URL run together, and Email gets a multi-line
		// body. Every other platform keeps text.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {
				if ("SinaWeibo".equals(platform.getName())) {
					Toast.makeText(getActivity(), "新浪微博分享", Toast.LENGTH_SHORT)
							.show();
					paramsToShare.setTitle(title);
					paramsToShare.setText(title + " " + urlString + " "
							+ "来自@样例资讯");// 分享文本+网址
				} else if ("ShortMessage".equals(platform.getName())) {
					paramsToShare.setText(title + urlString);// 分享文本+网址
				} else if ("Email".equals(platform.getName())) {
					paramsToShare.setText(title + "\n" + "点击阅读原文"
							+ urlString + "\n" + "新闻发至：样例资讯");
				}
			}
		});
		Bitmap copyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.copytoclipboard);
		// Adds a copy-link entry to the share panel. Tapping it copies the trimmed URL to the
		// clipboard and shows a confirmation toast.
		oks.setCustomerLogo(copyBitmap, copyBitmap, "复制链接",
				new OnClickListener() {

					@SuppressLint("NewApi")
					public void onClick(View v) {
						ClipboardManager clipboard = (ClipboardManager) getActivity()
								.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(urlString.trim());
						ToastUtils.show(getActivity(), 0, R.drawable.ok,
								"复制成功", Toast.LENGTH_SHORT);
					}
				});
		oks.show(getActivity());
	}
}
