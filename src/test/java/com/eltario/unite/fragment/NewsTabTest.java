/*
 * Covers the news tab on MainActivity: the server's categories become indicator tabs, each page
 * shows its banner and list, and footer and header refresh page the list. The tab falls back to
 * stored categories and cached list files when offline or when the server fails. List caches are
 * files under the card path named by category, position and page, and their age decides whether
 * they are read or fetched again. The static helpers here are shared by NewsArticleTest and
 * DataJobsTest.
 */
package com.eltario.unite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.activity.ExpertJobsTest;
import com.eltario.unite.activity.MainActivity;
import com.eltario.unite.server.StubServer;
import com.eltario.unite.util.FileUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The news tab: the server's categories as tabs, each with its banner and list, cached for offline. */
public class NewsTabTest extends AppTestBase {

	/** A device with a mounted SD card (400 MB free). */
	public static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(FileUtil.getSdCardPath(), 100000, 100000, 100000);
	}

	/** The app's home screen, whose first tab is the news. */
	public static FragmentActivity openNewsTab() {
		// Only builds and shows the screen; callers settle afterwards so the category and list
		// requests have replied.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static NewsListFragment page(FragmentActivity host, int index) {
		// Assumes the news fragment is the host's first fragment. The page is looked up by the
		// pager adapter's "android:switcher" tag and is null if the pager has not created that
		// position.
		NewsFragment news = (NewsFragment) host.getSupportFragmentManager().getFragments().get(0);
		return (NewsListFragment) news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	public static int rows(NewsListFragment page) {
		return ((ListView) page.getView().findViewById(R.id.listview_news)).getAdapter().getCount();
	}

	/**
	 * Walks the tree depth first in child order, appending each TextView's text. It returns the
	 * same list it was given, so callers can pass a fresh one inline.
	 */
	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	/** -1 none, else ConnectivityManager.TYPE_MOBILE / TYPE_WIFI. */
	public static void network(int type) {
		// A negative type clears the active network, which the app reads as offline. Otherwise a
		// connected, available network of the given type is installed.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void tabsBannerListPagingAndCache() {
		sdCard();
		FragmentActivity host = openNewsTab();
		settle();
		List<String> tabs = texts(host.findViewById(R.id.noline_indicator), new ArrayList<String>());
		assertEquals("推荐", tabs.get(0));
		assertTrue(tabs.contains("要闻"));
		NewsListFragment yaowen = page(host, 1);
		int pageOne = rows(yaowen);
		assertTrue(pageOne > 0);
		assertEquals(View.VISIBLE, yaowen.getView().findViewById(R.id.layout_news_banner).getVisibility());
		assertTrue(((TextView) yaowen.getView().findViewById(R.id.img_info)).getText().length() > 0);
		// The refresh callbacks are called directly instead of dragging the view.
		yaowen.onFooterRefresh(null);
		settle();
		assertTrue(rows(yaowen) > pageOne);
		yaowen.onHeaderRefresh(null);
		settle();
		assertEquals(pageOne, rows(yaowen));

		// no network: the stored categories and the cached pages; a category never opened says so
		network(-1);
		host = openNewsTab();
		settle();
		assertEquals(tabs, texts(host.findViewById(R.id.noline_indicator), new ArrayList<String>()));
		assertEquals(pageOne, rows(page(host, 1)));
		((ViewPager) host.findViewById(R.id.pager)).setCurrentItem(3);
		settle();
		assertEquals(host.getString(R.string.net_err), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freshCacheIsReadStaleCacheRefetched() throws Exception {
		sdCard();
		// A freshly written cache for category 11, position 2, page 1 is read instead of the
		// network, giving one row and no banner because its banner list is empty. Backdating the
		// file by 2 × 3600 × 1000 = 7,200,000 ms makes the next refresh fetch from the server.
		File cache = new File(FileUtil.getSdCardPath() + "/com.eltario.unite", "11&posid=2&page=1");
		cache.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(cache);
		out.write(("{\"data_position\":{\"data\":[]},\"data_lists\":{\"data\":[{\"catid\":11,\"id\":\"1\","
				+ "\"title\":\"旧\",\"thumb\":\"x\",\"inputtime\":\"0\",\"updatetime\":\"0\"}]}}").getBytes("UTF-8"));
		out.close();
		FragmentActivity host = openNewsTab();
		settle();
		NewsListFragment yaowen = page(host, 1);
		assertEquals(1, rows(yaowen));
		assertEquals(View.GONE, yaowen.getView().findViewById(R.id.layout_news_banner).getVisibility());
		cache.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
		yaowen.onHeaderRefresh(null);
		settle();
		assertTrue(rows(yaowen) > 1);
		assertEquals(View.VISIBLE, yaowen.getView().findViewById(R.id.layout_news_banner).getVisibility());

		// a later load with one banner shows that one, not the three before
		out = new FileOutputStream(cache);
		out.write(("{\"data_position\":{\"data\":[{\"catid\":\"11\",\"id\":\"1\",\"title\":\"旧\",\"thumb\":\"x\"}]},"
				+ "\"data_lists\":{\"data\":[]}}").getBytes("UTF-8"));
		out.close();
		// The rewritten file is fresh again, so the refresh reads it, and the banner adapter must
		// hold only its one entry.
		yaowen.onHeaderRefresh(null);
		settle();
		assertEquals(1, ((ViewPager) yaowen.getView().findViewById(R.id.pager_banner)).getAdapter().getCount());

		// a list without a banner section shows no banner
		out = new FileOutputStream(cache);
		out.write("{\"data_lists\":{\"data\":[]}}".getBytes("UTF-8"));
		out.close();
		// With no "data_position" key at all, the banner section is hidden rather than left from
		// the previous load.
		yaowen.onHeaderRefresh(null);
		settle();
		assertEquals(View.GONE, yaowen.getView().findViewById(R.id.layout_news_banner).getVisibility());
	}

	@Test
	public void failedPullsEndTheirSpinnerAndKeepThePage() {
		FragmentActivity host = openNewsTab();
		settle();
		NewsListFragment yaowen = page(host, 1);
		int pageOne = rows(yaowen);
		ViewGroup refresh = (ViewGroup) yaowen.getView().findViewById(R.id.main_pull_refresh_view);
		// Requests are routed through port 1 so they fail until the real port is restored. A
		// failed header pull must hide its spinner, the refresh view's first child, and a failed
		// footer pull must leave the page loadable.
		StubServer.useAsProxy(1);
		ExpertJobsTest.pull(refresh, 300);
		settle();
		assertEquals(View.GONE, refresh.getChildAt(0).getVisibility());
		yaowen.onFooterRefresh(null);
		settle();
		StubServer.useAsProxy(server.port());
		// With the real port back, the footer refresh appends the next page to the rows still
		// shown.
		yaowen.onFooterRefresh(null);
		settle();
		assertTrue(rows(yaowen) > pageOne);
	}

	@Test
	public void unreachableServerShowsStoredCategories() {
		// The first opening stores the categories. The second, with requests failing, must still
		// list them from storage.
		openNewsTab();
		settle();
		StubServer.useAsProxy(1);
		FragmentActivity host = openNewsTab();
		settle();
		assertTrue(texts(host.findViewById(R.id.noline_indicator), new ArrayList<String>()).contains("教育"));
	}
}
