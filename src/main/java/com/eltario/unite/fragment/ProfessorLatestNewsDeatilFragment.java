/*
 * Shows one news item in a web view and lets the user share it. onCreateView reads news_id, title
 * and an optional image URL from the launch extras. It applies the stored text size to the web
 * settings and loads the detail URL built from news_id. showShare sends that same URL to every
 * platform and copies it to the clipboard. When no image URL arrives, Bitmap2Bytes and write save
 * a bundled drawable to a fixed file on external storage, and that file becomes the share image.
 */
package com.eltario.unite.fragment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eltario.unite.R;
import com.eltario.unite.util.ToastUtils;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.view.DetailWebView;
import com.eltario.unite.widget.UserSessionStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 教授最新动态详细
 */
public class ProfessorLatestNewsDeatilFragment extends BaseFragment {

	/**
	 * Appended unchanged to the detail URL; it picks the item to load.
	 */
	private String news_id;
	/**
	 * 分享传过来的图片
	 */
	private String imageurlprofessornews;
	private View view;
	/**
	 * 日志 区分tag
	 */
	protected final static String TAG = "NewsDeatilFragment";
	public static final String DBACTION = "upNewsDeatilFragmentdbdata";
	/**
	 * Web组件
	 */
	public DetailWebView mWebView;
	/**
	 * Settings returned by configureSettings; setTextSize writes to it, so it must be assigned
	 * before that call.
	 */
	private WebSettings settings;
	WebView wv;
	/**
	 * 参数传递bundle
	 */
	public Bundle bundle;
	String title;
	/**
	 * Detail URL built in onCreateView; showShare and the copy action read it, so sharing works
	 * only after the view was created.
	 */
	String urlString;

	/**
	 * 文章字体大小,目前规定只有大中小三种
	 */
	private int currentTextSizePosition = 0;

	/**
	 * 通过传入的size设置字体大小
	 * 
	 * @param size
	 */
	private void setTextSize(int size) {
		// Stored positions map 0 to normal, 1 to smaller and 2 to largest; any other value leaves
		// the size as configureSettings set it.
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
		view = inflater.inflate(R.layout.professor_latest_news_detail_fragment,
				null);
		setTitle(view, "动态");
		callBack(view);
		bundle = getActivity().getIntent().getExtras();
		news_id = bundle.getString("news_id");
		title = bundle.getString("title");
		imageurlprofessornews = bundle.getString("imageurlprofessornews");
		mWebView = (DetailWebView) view.findViewById(R.id.webview);
		settings = mWebView.configureSettings();

		// Read and applied before the page loads, so the first render already uses the stored
		// size.
		currentTextSizePosition = UserSessionStore.getDetailTextSize();
		setTextSize(currentTextSizePosition);
		// 动态详细网页
		urlString = ApiUrls.NEWS_DETAIL_URL + news_id;
		loadWebview(urlString);
		ImageButton ib_sharenews = (ImageButton) view
				.findViewById(R.id.ib_sharenews);
		ib_sharenews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		return view;
	}

	/**
	 * 分享
	 */
	final void showShare() {
		// The SDK is initialised on every share tap, before the share dialog is built.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ubt_share_face_bg,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		oks.setTitleUrl(urlString);
		// text是分享文本
		oks.setText(title);
		// When the intent has no image URL, the bundled logo is first written to external storage,
		// and setImagePath is set only once that write succeeded, so it points at a file that exists.
		if (imageurlprofessornews != null) {
			oks.setImageUrl(imageurlprofessornews);
		} else {
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.ubtlogonewsshare)).getBitmap();
			// A failed write is only printed. The share still goes ahead, without an image path.
			try {
				write(Bitmap2Bytes(bitmap));
				oks.setImagePath("/sdcard/ubtlogonewsshare.png");// 确保SDcard下面存在此张图片
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// url
		oks.setUrl(urlString);
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			public void onShare(Platform platform,
					Platform.ShareParams paramsToShare) {

				// 按平台改写分享内容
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
							+ urlString + "\n" + "新闻发至：样例资讯");// 分享文本+点击阅读原文+网址+来源

				}
			}
		});
		Bitmap copyBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.copytoclipboard);
		// Adds a copy link entry to the share panel, with the same bitmap for both of its images;
		// tapping it puts the trimmed detail URL on the clipboard.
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

	// Bitmap转字节数组
	public byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 通过流来首先将图片从res里面输出到sd卡
	 * 
	 * @param bytes
	 * @throws IOException
	 */
	public void write(byte[] bytes) throws IOException {
		// Overwrites the file at this fixed path on each call; the path must match the one passed
		// to setImagePath.
		FileOutputStream fos = new FileOutputStream(new File(
				"/sdcard/ubtlogonewsshare.png"));
		fos.write(bytes);
		fos.flush();
		fos.close();
	}

	// 加载详细内容
	public void loadWebview(String url) {
		mWebView.loadPage(url);
	}
}
