/*
 * Follows a news article opened from a list row. The text size chosen beforehand reaches the
 * article's WebView. The share menu's weibo and copy-link entries act on the article URL, and an
 * image opens in the viewer at its own position and is saved. The banner tells a tap from a swipe,
 * and an offline recommended article loads its cached redirect page. It borrows openNewsTab, page,
 * texts, sdCard and network from NewsTabTest.
 */
package com.eltario.unite.fragment;

import static com.eltario.unite.fragment.NewsTabTest.openNewsTab;
import static com.eltario.unite.fragment.NewsTabTest.page;
import static com.eltario.unite.fragment.NewsTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.activity.DetailTextSizeActivity;
import com.eltario.unite.bean.NewsItem;
import com.eltario.unite.activity.NewsDetailActivity;
import com.eltario.unite.activity.ShowWebImageActivity;
import com.eltario.unite.util.FileUtil;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Reading an article: from a list row, at the chosen text size, shared, its image opened and saved. */
public class NewsArticleTest extends AppTestBase {

	/**
	 * Clicks the entry of the latest alert dialog whose label equals the given text exactly.
	 */
	static void pick(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(items.indexOf(item));
	}

	/**
	 * Collects every text in the toast's own view into a list and uses its string form, so callers
	 * check with contains.
	 */
	static String toast() {
		return texts(ShadowToast.getLatestToast().getView(), new ArrayList<String>()).toString();
	}

	@Test
	public void readShareAndSaveImage() {
		NewsTabTest.sdCard();
		// The size is chosen on the settings screen before the article opens. The later LARGEST
		// check shows the choice was stored and then read by the detail screen.
		Robolectric.buildActivity(DetailTextSizeActivity.class).setup().get().findViewById(R.id.ll_size_big).performClick();
		FragmentActivity host = openNewsTab();
		settle();
		ListView list = (ListView) page(host, 1).getView().findViewById(R.id.listview_news);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.webview);
		// The expected URL is built from the "id" extra the list row put on the intent, with
		// category 11.
		String url = "http://www.service.example/index.php?m=content&c=app_v2&a=show&catid=11&id=" + open.getStringExtra("id");
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());

		detail.findViewById(R.id.ib_sharenews).performClick();
		pick("新浪微博");
		assertEquals("新浪微博分享", ShadowToast.getTextOfLatestToast());
		// The share is checked through the log line under the "OnekeyShare" tag, which must end
		// with the article URL and the suffix.
		assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.endsWith(url + " 来自@样例资讯"));
		detail.findViewById(R.id.ib_sharenews).performClick();
		pick("复制链接");
		ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clip.getText().toString());
		assertTrue(toast().contains("复制成功"));

		String img = "http://u1.pic.example/news/" + open.getStringExtra("id") + "_1.png";
		NewsDeatilFragment article = (NewsDeatilFragment) ((FragmentActivity) detail).getSupportFragmentManager()
				.findFragmentById(R.id.newsdetail_activity);
		// openImage receives the tapped URL and a newline-separated list of all image URLs. The
		// tapped one is second in the list, hence position 1.
		article.openImage(img, "http://u1.pic.example/logo.png\n" + img);
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(1, show.getIntExtra("imgposition", -1));
		Activity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, show).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.ShowWebImgPager);
		assertEquals(1, pager.getCurrentItem());
		// ViewPager also keeps neighbouring pages as children, so only the child whose left edge
		// equals the scroll offset, the page on screen, gets the download click.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).findViewById(R.id.imageView_imgdownload).performClick();
			}
		}
		settle();
		// The saved file name is the image URL with every "/" replaced by "0", under the app's
		// image folder at the root path.
		assertTrue(new File(FileUtil.getRootPath() + "/com.eltario.unite/image/" + img.replace("/", "0")).isFile());
		assertTrue(toast().contains("下载成功"));
	}

	/**
	 * Event time 0 is enough here because only the coordinates are used in the checks.
	 */
	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void bannerTapOpensArticleSwipeDoesNot() {
		FragmentActivity host = openNewsTab();
		settle();
		View banner = page(host, 1).getView().findViewById(R.id.pager_banner);
		// The first press and release are 6 and 8 pixels apart and start nothing. The second pair
		// is 3 and 2 pixels apart and opens the article.
		touch(banner, MotionEvent.ACTION_DOWN, 100, 50);
		touch(banner, MotionEvent.ACTION_UP, 106, 58);
		assertNull(shadowOf(host).getNextStartedActivity());
		touch(banner, MotionEvent.ACTION_DOWN, 100, 50);
		touch(banner, MotionEvent.ACTION_UP, 103, 52);
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals(11, open.getIntExtra("catid", 0));
		assertNull(open.getStringExtra("imgurl"));
		// The serialized item carried in the intent has the same id as the "id" extra.
		assertEquals(open.getStringExtra("id"), ((NewsItem) open.getSerializableExtra("itemData")).getId());
	}

	@Test
	public void offlineRecommendedArticleReadsItsRedirectPage() throws Exception {
		NewsTabTest.sdCard();
		// The offline page is looked up by the MD5 hex of its redirect URL. An empty file is
		// enough for the detail screen to load it through a file: URL once network(-1) has removed
		// the active network.
		File page = new File(FileUtil.getSdCardPath() + "/com.eltario.unite.offlinedownload/html/"
				+ DigestUtils.md5Hex("http://www.service.example/recommend/redirect/1101"));
		page.getParentFile().mkdirs();
		page.createNewFile();
		NewsTabTest.network(-1);
		Intent open = new Intent().putExtra("catid", 11).putExtra("id", "1101").putExtra("itemData", new NewsItem(11, "1101", "0", "t", "x"));
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertEquals("file://" + page.getPath(), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
