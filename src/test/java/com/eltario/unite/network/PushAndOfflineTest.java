/*
 * Covers two flows. A JPush notification being opened starts the article screen with the pushed
 * link, which the test then shares. Offline download stores a choice of news categories as a
 * string of digits, runs IntentServiceDemo on the chosen ones and saves pages and images under the
 * SD card's offline folder. The news tab and article screen later read those files when the
 * network is gone. Category lists come from openNewsTab, so each offline test opens it before the
 * OfflineDownload screen, and network() decides which way the download screen goes.
 */
package com.eltario.unite.network;

import static com.eltario.unite.fragment.NewsTabTest.network;
import static com.eltario.unite.fragment.NewsTabTest.openNewsTab;
import static com.eltario.unite.fragment.NewsTabTest.page;
import static com.eltario.unite.fragment.NewsTabTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.activity.NewsDetailActivity;
import com.eltario.unite.activity.OfflineDownload;
import com.eltario.unite.fragment.NewsTabTest;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.widget.UserSessionStore;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** A pushed article, and news saved for offline reading. */
public class PushAndOfflineTest extends AppTestBase {
	/**
	 * Shared with IntentServiceDemoTest, which reads the page saved under this URL's md5.
	 */
	static final String ARTICLE = "http://www.service.example/index.php?m=content&c=app_v2&a=show&catid=11&id=1101";

	@Test
	public void pushOpensTheArticle() {
		Application app = RuntimeEnvironment.getApplication();
		// The link is sent without its seven-character http scheme and with escaped slashes, so
		// the receiver must add the scheme back to match ARTICLE.
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "要闻")
				.putExtra(JPushInterface.EXTRA_ALERT, "新一轮学科评估结果公布")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Jpushurl\":\"" + ARTICLE.substring(7).replace("/", "\\/") + "\"}");
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(ARTICLE, open.getStringExtra("Jpushurl"));
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
		assertEquals(ARTICLE, shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		detail.findViewById(R.id.ib_sharenews).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 of the share dialog logs the platform name with the category title and alert
		// text.
		assertEquals("Wechat: 要闻 / 新一轮学科评估结果公布", ShadowLog.getLogsForTag("OnekeyShare").get(0).msg);

		// An extra with no Jpushurl key must start no activity.
		app.sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"u\":1}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// an https link is opened as sent
		app.sendBroadcast(push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"Jpushurl\":\"https:\\/\\/www.service.example\\/a\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://www.service.example/a", shadowOf(app).getNextStartedActivity().getStringExtra("Jpushurl"));
	}

	@Test
	public void shortSavedChoiceLeavesLaterCategoriesUnchecked() {
		// Only two digits for four categories: position 1 is checked and later positions have no
		// digit.
		UserSessionStore.setOffdownloadListChecked("01");
		openNewsTab(); // stores the four categories
		settle();
		ListView list = (ListView) Robolectric.buildActivity(OfflineDownload.class).setup().get().findViewById(R.id.lv_category);
		// Child 1 takes its state from the second digit; child 3 lies past the stored string and
		// must stay unchecked.
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
		assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.checkbox)).isChecked());
	}

	@Test
	public void downloadThenReadOffline() {
		NewsTabTest.sdCard();
		network(ConnectivityManager.TYPE_WIFI);
		openNewsTab(); // stores the categories
		settle();
		Activity offline = Robolectric.buildActivity(OfflineDownload.class).setup().get();
		ListView list = (ListView) offline.findViewById(R.id.lv_category);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("要闻", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText());
		((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
		// One digit per category in list order, so checking only the second one stores "0100".
		assertEquals("0100", UserSessionStore.getOffdownloadListChecked());

		offline.findViewById(R.id.tv_download).performClick();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_cancel).getVisibility());
		// The service the screen started is built from its intent and run directly, so the
		// download completes synchronously.
		Intent job = shadowOf(offline).getNextStartedService();
		ServiceController<IntentServiceDemo> service = Robolectric.buildService(IntentServiceDemo.class, job).create();
		service.get().onHandleIntent(job);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) offline.findViewById(R.id.tv_info)).getText().toString().startsWith("要闻     图片 "));
		String dir = FileUtil.getSdCardPath() + "/com.eltario.unite.offlinedownload/";
		assertTrue(new File(dir + "11&posid=2&page=1").isFile());
		// The saved HTML points at the local images folder through file URLs instead of the web.
		assertTrue(new String(FileUtil.readFile(dir + "html/" + DigestUtils.md5Hex(ARTICLE))).contains("file://" + dir + "images/"));
		assertTrue(new File(dir + "images/" + DigestUtils.md5Hex("http://u1.pic.example/news/1101.png")).isFile());
		assertTrue(new File(dir + "html/" + DigestUtils.md5Hex("http://www.service.example/statics/css/article.css")).isFile());
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_download).getVisibility());

		// no network: the news tab and the article read the saved files; no download
		network(-1);
		FragmentActivity host = openNewsTab();
		settle();
		assertTrue(rows(page(host, 1)) > 0);
		ListView news = (ListView) page(host, 1).getView().findViewById(R.id.listview_news);
		news.performItemClick(news.getChildAt(0), 0, 0);
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The article is loaded from its saved HTML, named by the md5 of its URL.
		assertEquals("file://" + dir + "html/" + DigestUtils.md5Hex(ARTICLE), shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		offline.findViewById(R.id.tv_download).performClick();
		// With no network, download shows this dialog instead of starting the service.
		assertEquals("没有检测到任何网络，无法下载。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void cancelStopsTheDownload() {
		network(ConnectivityManager.TYPE_WIFI);
		// Only the first category is chosen, so the download starts without an article to finish
		// first.
		UserSessionStore.setOffdownloadListChecked("1000");
		openNewsTab();
		settle();
		Activity offline = Robolectric.buildActivity(OfflineDownload.class).setup().get();
		offline.findViewById(R.id.tv_download).performClick();
		offline.findViewById(R.id.tv_cancel).performClick();
		// Cancel must stop the started service and bring the download button back.
		assertNotNull(shadowOf(offline).getNextStoppedService());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_download).getVisibility());
	}

	@Test
	public void mobileNetworkAsksFirst() {
		UserSessionStore.setOffdownloadListChecked("1000");
		openNewsTab();
		settle();
		network(ConnectivityManager.TYPE_MOBILE);
		Activity offline = Robolectric.buildActivity(OfflineDownload.class).setup().get();
		offline.findViewById(R.id.tv_download).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("移动网络下离线下载会使用较多的流量，是否继续？", shadowOf(ask).getMessage());
		// Declining on mobile data must start no service.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertNull(shadowOf(offline).getNextStartedService());
		offline.findViewById(R.id.tv_download).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, the job's list URL is the first page of the news list.
		assertEquals(ApiUrls.NEWS_LIST_URL + "?page=1", shadowOf(offline).getNextStartedService().getStringExtra("loadDataURL"));
	}
}
