/*
 * Runs the data features end to end under Robolectric against the stub server from AppTestBase:
 * the data tab and its paging, search with sorts and filters, favourites, buying through the
 * payment page, and downloading and reading items. Each test builds real activities and then
 * follows the intent each screen starts, using open and next. It hands results back with
 * receiveResult so the receiving screen's result handling runs. settle() from the base class
 * follows every action that posts work or sends a request, so later assertions see the outcome.
 * Server state (breakNext, markPaid, useAsProxy) is set before the action it should affect.
 */
package com.eltario.unite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.server.StubServer;
import com.eltario.unite.util.DateUtil;
import com.eltario.unite.activity.DataDetailAlreadyBuyActivity;
import com.eltario.unite.activity.DatadetailActivity;
import com.eltario.unite.activity.FavorateActivity;
import com.eltario.unite.activity.MainActivity;
import com.eltario.unite.activity.MyDownLoadActivity;
import com.eltario.unite.activity.PayActivity;
import com.eltario.unite.activity.LoginActivity;
import com.eltario.unite.activity.SearchActivity;
import com.eltario.unite.activity.SubjectActivity;
import com.eltario.unite.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The data jobs, each from its start through the real screens against the stub server. */
public class DataJobsTest extends AppTestBase {

	/**
	 * Before each test, the shadow SD card is mounted and its block counts are registered at the
	 * app's card path, the same setup as NewsTabTest.sdCard, so download and unzip jobs have a
	 * card to write to.
	 */
	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(FileUtil.getSdCardPath(), 100000, 100000, 100000);
	}

	/**
	 * Builds the activity class named by the intent's component and passes the intent along, so
	 * its extras reach onCreate. It then runs setup (create, start, resume, visible) and settles.
	 * The cast is unchecked because Class.forName returns Class<?>. The caller's assignment fixes
	 * T, so a mismatch surfaces as a ClassCastException at the call site.
	 */
	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Intent intent) throws Exception {
		T activity = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		settle();
		return activity;
	}

	/** The screen the given one started last. */
	<T extends Activity> T next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent from the shadow's queue, so repeated calls
		// open successive starts. If nothing was started, the intent is null and open fails on
		// getComponent.
		return open(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * The id must name a TextView in the given root; a missing id ends in a NullPointerException.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The adapter inflates a fresh row because convertView is null, so rows scrolled off screen
	 * can be read as well as visible ones.
	 */
	static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** Drags a pull-to-refresh view by dy pixels: down (dy > 0) refreshes, up loads more. */
	static void pull(View view, float dy) {
		// All four events share one timestamp and the view's centre x. The y offset dy * min(i, 2)
		// / 2 gives 0, dy/2, dy, dy. For example, dy = -400 on an 800-pixel-high view moves y
		// through 400, 200, 0 and 0.
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
		}
	}

	/** The app's home screen on the given footer tab. */
	MainActivity main(int tab) {
		// The tab id is a footer button clicked after the first settle. The second settle lets
		// that tab's own loads finish before the caller looks at it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		main.findViewById(tab).performClick();
		settle();
		return main;
	}

	/** The home screen on the Mine tab, logged in there as the reader. */
	MainActivity loggedIn() throws Exception {
		// The Mine tab's login entry starts LoginActivity, which login takes from this screen's
		// start queue. The returned screen is the one whose Mine tab then offers the user's
		// favourites and downloads.
		MainActivity main = main(R.id.rb_mine);
		main.findViewById(R.id.login_enter).performClick();
		login(main);
		return main;
	}

	/** The text a toast shows, plain or as the last line of its own layout. */
	static String toast() {
		// ShadowToast returns text only for toasts made from a string. Toasts with their own view
		// fall through to the walk below, which takes the last child at each level until it
		// reaches a leaf, and that leaf must be a TextView.
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		View view = ShadowToast.getLatestToast().getView();
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
		}
		return ((TextView) view).getText().toString();
	}

	/** The detail screen of an item, as a list row opens it. */
	DatadetailActivity detail(String id) throws Exception {
		// The intent carries only the "id" extra, the same single extra the list rows put on the
		// intent they start.
		return open(new Intent(RuntimeEnvironment.getApplication(), DatadetailActivity.class).putExtra("id", id));
	}

	/** Logs in as the reader on the login screen the given one opened. */
	void login(Activity gate) throws Exception {
		// The reader account is typed into the two fields and submitted. The finishing check is
		// how the test confirms the login went through before the caller goes on.
		LoginActivity login = next(gate);
		((EditText) login.findViewById(R.id.editText_user_id)).setText("13900000002");
		((EditText) login.findViewById(R.id.editText_password)).setText("reader2026");
		login.findViewById(R.id.button_login_submit).performClick();
		settle();
		assertTrue(login.isFinishing());
	}

	/** A proxy that holds the app's next request until released, then passes it to the stub server. */
	static int heldProxy(final CountDownLatch release) throws IOException {
		// Port 0 lets the system pick a free port. The thread accepts one connection from the app
		// and opens one to the stub server, then blocks on the latch before any bytes move. Once
		// released, an extra thread copies app to server while this thread copies server to app.
		// Any exception, such as the app dropping its socket, ends the thread quietly. Only one
		// connection is ever served.
		final ServerSocket proxy = new ServerSocket(0);
		new Thread(() -> {
			try (Socket app = proxy.accept(); Socket real = new Socket("127.0.0.1", server.port())) {
				release.await();
				new Thread(() -> copy(app, real)).start();
				copy(real, app);
				proxy.close();
			} catch (Exception e) {
				// the app went away
			}
		}).start();
		return proxy.getLocalPort();
	}

	/**
	 * The loop copies until read returns -1 at end of stream. An IOException from either socket
	 * closing simply ends the copy.
	 */
	static void copy(Socket from, Socket to) {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = from.getInputStream().read(buffer)) != -1;) {
				to.getOutputStream().write(buffer, 0, n);
			}
		} catch (IOException e) {
			// closed
		}
	}

	/** Taps a view at the given share of its width, halfway down. */
	static void tap(View view, float share) {
		// Sends DOWN then UP at the same spot and time. For example, share 0.75 on a view 480
		// pixels wide taps at x = 360.
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() * share, view.getHeight() / 2f, 0));
		}
	}

	/** Lets a second pass and draws the screen once, so the drawer's slide ends. */
	static void frame(Activity screen) {
		// idleFor moves the main looper's clock on by a second so timed steps run. The bitmap is
		// sized to the decor view, so a decor view that has not been laid out (zero size) would
		// make createBitmap throw. The last idle runs whatever the draw posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View decor = screen.getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types a keyword and taps 搜索. */
	void search(Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
		// The settle after the click lets the search request reply before the caller reads the
		// list.
		screen.findViewById(R.id.button_search).performClick();
		settle();
	}

	/** Opens the drawer row's picker, taps the named entry and hands its result back. */
	void pick(SearchActivity search, int row, String name) throws Exception {
		// peekNextStartedActivity leaves the intent queued for next() while keeping it as the
		// request to match in receiveResult. Every row whose label equals the name is clicked. If
		// no row matches, the picker's result code stays at the Activity default of
		// RESULT_CANCELED. Handing the result back runs SearchActivity's result handling for that
		// row.
		search.findViewById(row).performClick();
		Intent request = shadowOf(search).peekNextStartedActivity();
		SubjectActivity subject = next(search);
		ListView list = (ListView) subject.findViewById(R.id.listView_sort_classify);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(row(list, i, R.id.textView_classify))) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(search).receiveResult(request, shadowOf(subject).getResultCode(), shadowOf(subject).getResultIntent());
		settle();
	}

	/** The list position whose row shows the text, or -1. */
	static int find(ListView list, int id, String text) {
		// Each row is inflated anew. Rows without the id view are skipped, and the first match
		// wins. A result of -1 is what tests assert to show that an entry has gone.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null && text.equals(text(row, id))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Checks only the activity's top-level support fragments, not child fragments, and returns the
	 * first instance of the type or null.
	 */
	static Fragment child(FragmentActivity host, Class<?> type) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Checks the subject names in the indicator and the first page's ten rows, then pages forward
	 * by pulling up: the eleventh row opens its own item. Pulling down from the top goes back to
	 * page one's ten rows. The second pager page then shows another subject's list.
	 */
	@Test
	public void dataTabListsSubjectPagesAndOpensItem() throws Exception {
		MainActivity main = main(R.id.rb_data);
		DataFragment data = (DataFragment) child(main, DataFragment.class);
		assertTrue(NewsTabTest.texts(data.getView().findViewById(R.id.data_indicator), new ArrayList<String>()).contains("教育"));
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
		// position 0 here is the first subject page.
		Fragment first = data.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.data_pager + ":0");
		ListView list = (ListView) first.getView().findViewById(R.id.listView_fragment_datalist);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("产业政策十讲", row(list, 0, R.id.textView_item_datalist_title));
		assertEquals("林文远", row(list, 0, R.id.textView_item_datalist_from));
		assertEquals("28.0", row(list, 0, R.id.textView_sale));
		// Puts the last of the ten rows in view before pulling up, as a user at the end of the
		// list would.
		list.setSelection(9);
		settle();
		pull(first.getView(), -400);
		settle();
		// Ten rows from page one plus the single item the server returns for page two. The scroll
		// position is kept rather than reset to the top.
		assertEquals(11, list.getAdapter().getCount());
		assertTrue(list.getFirstVisiblePosition() > 0);
		list.performItemClick(null, 10, 10);
		DatadetailActivity detail = next(main);
		assertEquals("资本市场改革十年", text(detail.getWindow().getDecorView(), R.id.textView_data_detail_title));
		// Returns to the top so the downward pull acts as a refresh, which replaces the eleven
		// rows with page one's ten.
		list.setSelection(0);
		settle();
		pull(first.getView(), 400);
		settle();
		assertEquals(10, list.getAdapter().getCount());
		((ViewPager) data.getView().findViewById(R.id.data_pager)).setCurrentItem(1);
		settle();
		Fragment second = data.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.data_pager + ":1");
		assertEquals("课程标准解读", row((ListView) second.getView().findViewById(R.id.listView_fragment_datalist), 0, R.id.textView_item_datalist_title));
	}

	@Test
	public void searchSortsFiltersAndOpensItem() throws Exception {
		MainActivity tab = main(R.id.rb_data);
		tab.findViewById(R.id.button_data_search).performClick();
		SearchActivity search = next(tab);
		search(search, "");
		assertEquals("搜索条件为空", ShadowToast.getTextOfLatestToast());
		search(search, "经济");
		ListView list = (ListView) search.findViewById(R.id.listView_fragment_search);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.llayout_search_sort_bar).getVisibility());
		search.findViewById(R.id.rl_sort_price).performClick();
		settle();
		assertEquals("数字经济与就业", row(list, 0, R.id.textView_item_datalist_title));
		search.findViewById(R.id.rl_sort_price).performClick();
		settle();
		assertEquals("宏观经济形势年度演讲", row(list, 0, R.id.textView_item_datalist_title));
		assertEquals("0.0", row(list, 0, R.id.textView_sale));
		search.findViewById(R.id.rl_sort_filtrate).performClick();
		settle();
		// Lets the drawer's open finish before isDrawerOpen is checked; without it the drawer may
		// still be sliding.
		frame(search);
		DrawerLayout drawer = (DrawerLayout) search.findViewById(R.id.drawer_layout);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
		pick(search, R.id.rlayout_geshi, "TXT");
		assertEquals("TXT", text(search.findViewById(R.id.drawer_layout), R.id.textView_geshi));
		search.findViewById(R.id.btn_sort_submit).performClick();
		settle();
		assertEquals(1, list.getAdapter().getCount());
		search.findViewById(R.id.btn_sort_reset).performClick();
		// Reset hides the chosen format label, and the next submit sends no format, so both hits
		// come back.
		assertEquals(View.GONE, search.findViewById(R.id.textView_geshi).getVisibility());
		search.findViewById(R.id.btn_sort_submit).performClick();
		settle();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// After reset the second row belongs to item "504", and its click starts the detail screen
		// with that id.
		assertEquals("504", shadowOf(search).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void detailAddsFavouriteThatTheListShowsAndRemoves() throws Exception {
		DatadetailActivity detail = detail("501");
		View screen = detail.findViewById(R.id.datadetail_activity);
		assertEquals("产业政策十讲", text(screen, R.id.textView_data_detail_title));
		assertEquals("林文远", text(screen, R.id.textView_data_detail_name));
		assertTrue(text(screen, R.id.textView_content_show).startsWith("系统梳理产业政策"));
		detail.findViewById(R.id.btn_colection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		MainActivity main = loggedIn();
		detail.findViewById(R.id.btn_colection).performClick();
		settle();
		assertEquals("收藏成功", toast());
		detail.findViewById(R.id.btn_colection).performClick();
		settle();
		assertEquals("您已收藏过该数据", toast());
		main.findViewById(R.id.my_favorate).performClick();
		FavorateActivity favourites = next(main);
		ListView list = (ListView) favourites.findViewById(R.id.lv_favorate);
		int position = find(list, R.id.textView_favorate_title, "产业政策十讲");
		assertEquals("林文远", row(list, position, R.id.textView_favorate_author));
		list.performItemClick(null, position, position);
		// The intent is peeked and kept, so the removal result can be returned to the favourites
		// screen as the answer to this request.
		Intent request = shadowOf(favourites).peekNextStartedActivity();
		DatadetailActivity remove = next(favourites);
		remove.findViewById(R.id.btn_colection).performClick();
		settle();
		assertEquals("您已删除该条收藏数据！", ShadowToast.getTextOfLatestToast());
		shadowOf(favourites).receiveResult(request, shadowOf(remove).getResultCode(), shadowOf(remove).getResultIntent());
		settle();
		assertEquals(-1, find(list, R.id.textView_favorate_title, "产业政策十讲"));
	}

	@Test
	public void favouriteFromTheSecondPageOpensItsOwnItem() throws Exception {
		MainActivity main = loggedIn();
		for (int id = 506; id <= 516; id++) {
			detail(String.valueOf(id)).findViewById(R.id.btn_colection).performClick();
			settle();
		}
		main.findViewById(R.id.my_favorate).performClick();
		FavorateActivity favourites = next(main);
		ListView list = (ListView) favourites.findViewById(R.id.lv_favorate);
		list.setSelection(10);
		settle();
		int shown = list.getFirstVisiblePosition();
		((FavorateFragment) child(favourites, FavorateFragment.class)).onLoadingMore();
		settle();
		assertEquals(shown, list.getFirstVisiblePosition());
		int position = find(list, R.id.textView_favorate_title, "资本市场改革十年");
		list.performItemClick(null, position, position);
		assertEquals("511", shadowOf(favourites).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void buyingOpensPaymentPageAsUserAndLeavesItemUnpaid() throws Exception {
		DatadetailActivity detail = detail("501");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		login(detail);
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		DataDetailFragment fragment = (DataDetailFragment) child(detail, DataDetailFragment.class);
		assertTrue(fragment.layout.isAttachedToWindow());
		assertEquals("产业政策十讲", fragment.payforname.getText().toString());
		assertEquals("28.0", fragment.payformoney.getText().toString());
		fragment.payforalipay.performClick();
		Intent request = shadowOf(detail).peekNextStartedActivity();
		PayActivity pay = next(detail);
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(pay.isFinishing());
		String url = shadowOf((WebView) pay.findViewById(R.id.webView_pay)).getLastLoadedUrl();
		// The shown price 28.0 becomes fee=2800, a factor of 100. The subject is URI-encoded after
		// the article id.
		assertEquals(ApiUrls.PAY_URL + "?fee=2800&articleid=501&subject=" + Uri.encode("产业政策十讲"), url);
		assertTrue(CookieManager.getInstance().getCookie(url).startsWith("UNITESID="));
		WebView page = (WebView) pay.findViewById(R.id.webView_pay);
		// The page's WebViewClient is handed a tel: link directly, and the screen must start a
		// dial intent for it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234");
		assertEquals(Intent.ACTION_DIAL, shadowOf(pay).getNextStartedActivity().getAction());
		pay.findViewById(R.id.back).performClick();
		shadowOf(detail).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		settle();
		// The unpaid result starts no screen, which shows the item was not treated as bought.
		assertEquals(null, shadowOf(detail).getNextStartedActivity());
		assertTrue(fragment.layout.isAttachedToWindow());
		fragment.payforalipay.performClick();
		request = shadowOf(detail).peekNextStartedActivity();
		PayActivity ended = next(detail);
		ended.finish();
		shadowOf(detail).receiveResult(request, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
		settle();
		assertFalse(detail.isFinishing());
		fragment.payforclose.performClick();
		assertFalse(fragment.layout.isAttachedToWindow());
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		assertTrue(fragment.layout.isAttachedToWindow());
		// A subject holding "&" must be encoded in the URL, so reading the query parameter back
		// gives the full text rather than splitting at the ampersand.
		PayActivity other = open(new Intent(detail, PayActivity.class).putExtra("fee", "900").putExtra("articleid", "506").putExtra("subject", "财政 & 金融"));
		url = shadowOf((WebView) other.findViewById(R.id.webView_pay)).getLastLoadedUrl();
		assertEquals("财政 & 金融", Uri.parse(url).getQueryParameter("subject"));
	}

	@Test
	public void dataListAfterAFailedFirstLoadLoadsNoMoreAndRefreshes() throws Exception {
		server.breakNext("/api/article/list");
		server.breakNext("/api/article/list");
		MainActivity main = main(R.id.rb_data);
		DataFragment data = (DataFragment) child(main, DataFragment.class);
		Fragment first = data.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.data_pager + ":0");
		pull(first.getView(), -400);
		settle();
		pull(first.getView(), 400);
		settle();
		assertEquals(10, ((ListView) first.getView().findViewById(R.id.listView_fragment_datalist)).getAdapter().getCount());
	}

	@Test
	public void favouritesShowOneListAfterRecreationAndLoadNoMoreWithoutUser() throws Exception {
		ActivityController<FavorateActivity> screen = Robolectric.buildActivity(FavorateActivity.class).setup();
		settle();
		((FavorateFragment) child(screen.get(), FavorateFragment.class)).onLoadingMore();
		screen.recreate();
		settle();
		assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void brokenDownloadIsFetchedAgainAndAMissingPageIsSkipped() throws Exception {
		DatadetailActivity detail = detail("507");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		login(detail);
		server.breakNext("/api/article/download");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		File folder = new File(FileUtil.getSdCardPath() + "/UbtFile/507");
		assertFalse(folder.exists());
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		assertTrue(new File(folder, "1.json").delete());
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		DataDetailAlreadyBuyActivity reader = next(detail);
		List<String> page = NewsTabTest.texts(reader.findViewById(R.id.scanview), new ArrayList<String>());
		assertFalse(page.contains("绿色金融入门"));
		assertTrue(page.contains("概念"));
	}

	@Test
	public void paidOnThePaymentPageOpensMyDownloads() throws Exception {
		DatadetailActivity detail = detail("509");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		login(detail);
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		((DataDetailFragment) child(detail, DataDetailFragment.class)).payforalipay.performClick();
		Intent request = shadowOf(detail).peekNextStartedActivity();
		PayActivity pay = next(detail);
		// Marks item 509 as paid for account "1001" on the stub server while the payment page is
		// open, so the check run when the result comes back finds it paid.
		server.markPaid("1001", "509");
		pay.findViewById(R.id.back).performClick();
		shadowOf(detail).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		settle();
		// A paid result sends the detail screen to My Downloads and finishes it.
		assertEquals(MyDownLoadActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void searchLoadsMoreFromTheNextPageAndRefreshesFromTheFirst() throws Exception {
		SearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		search(search, "的");
		ListView list = (ListView) search.findViewById(R.id.listView_fragment_search);
		assertEquals(10, list.getAdapter().getCount());
		View pull = search.findViewById(R.id.pulltorefresh_lv_data_search_list);
		list.setSelection(9);
		settle();
		server.breakNext("/api/article/search");
		pull(pull, -400);
		settle();
		assertEquals(10, list.getAdapter().getCount());
		pull(pull, -400);
		settle();
		assertEquals(11, list.getAdapter().getCount());
		assertTrue(list.getFirstVisiblePosition() > 0);
		list.setSelection(0);
		settle();
		pull(pull, 400);
		settle();
		assertEquals(10, list.getAdapter().getCount());
		search(search, "无此关键字");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, search.findViewById(R.id.llayout_search_sort_bar).getVisibility());
	}

	@Test
	public void eachSortTurnsItsOrderOnTheSecondTapAndMarksItsLabel() throws Exception {
		SearchActivity search = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
		search(search, "经济");
		ListView list = (ListView) search.findViewById(R.id.listView_fragment_search);
		int[][] sorts = { { R.id.rl_sort_popularity, R.id.textView_popularity }, { R.id.rl_sort_sales, R.id.textView_sales },
				{ R.id.rl_sort_newest, R.id.textView_newest } };
		for (int[] sort : sorts) {
			search.findViewById(sort[0]).performClick();
			settle();
			assertEquals("数字经济与就业", row(list, 0, R.id.textView_item_datalist_title));
			search.findViewById(sort[0]).performClick();
			settle();
			assertEquals("宏观经济形势年度演讲", row(list, 0, R.id.textView_item_datalist_title));
			assertTrue(search.findViewById(sort[1]).isSelected());
			assertFalse(search.findViewById(R.id.textView_price).isSelected());
		}
	}

	@Test
	public void cancelledDownloadLeavesNothingToRead() throws Exception {
		DatadetailActivity detail = detail("504");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		login(detail);
		CountDownLatch release = new CountDownLatch(1);
		StubServer.useAsProxy(heldProxy(release));
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		// The download runs off the main thread and is blocked at the proxy, so the test polls up
		// to 500 times with 10 ms sleeps, about five seconds, idling the looper until the progress
		// dialog has been shown.
		for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在下载...", shadowOf(progress).getTitle().toString());
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The app is pointed back at the real port before the release, so the retry tap later in
		// the test does not go through the single-use proxy.
		StubServer.useAsProxy(server.port());
		release.countDown();
		settle();
		assertFalse(progress.isShowing());
		assertFalse(new File(FileUtil.getSdCardPath() + "/UbtFile/504").exists());
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		assertEquals("下载完成", toast());
	}

	@Test
	public void freeItemDownloadsUnzipsAndOpensItsPages() throws Exception {
		DatadetailActivity detail = detail("502");
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		login(detail);
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		settle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(100, progress.getProgress());
		assertEquals("下载完成", toast());
		assertTrue(new File(FileUtil.getSdCardPath() + "/UbtFile/502/1.json").exists());
		detail.findViewById(R.id.ib_look_full_detail).performClick();
		DataDetailAlreadyBuyActivity reader = next(detail);
		View scan = reader.findViewById(R.id.scanview);
		List<String> page = NewsTabTest.texts(scan, new ArrayList<String>());
		assertTrue(page.contains("区域协调发展研究报告"));
		assertTrue(page.contains("1/4"));
		tap(scan, 0.75f);
		assertTrue(NewsTabTest.texts(scan, new ArrayList<String>()).contains("2/4"));
	}

	@Test
	public void myDownloadsListsBoughtItemDownloadsAndOpensIt() throws Exception {
		MainActivity main = loggedIn();
		// Marks item 505 as bought for account "1001", so it appears in My Downloads with no
		// payment step.
		server.markPaid("1001", "505");
		main.findViewById(R.id.my_download).performClick();
		MyDownLoadActivity downloads = next(main);
		ListView list = (ListView) downloads.findViewById(R.id.lv_download);
		int position = find(list, R.id.textView_favorate_title, "地方财政可持续性评估");
		// The expected time is the current time in whole seconds passed to DateUtil.formatDate.
		// For example, 12345678 ms becomes "12345".
		assertEquals(DateUtil.formatDate(String.valueOf(System.currentTimeMillis() / 1000)), row(list, position, R.id.textView_favorate_time));
		list.performItemClick(null, position, position);
		settle();
		assertEquals("下载完成", toast());
		assertTrue(new File(FileUtil.getSdCardPath() + "/UbtFile/505/1.json").exists());
		// The second click on the downloaded row starts the reader with "fileid" set, not the
		// download again.
		list.performItemClick(null, position, position);
		assertEquals("505", shadowOf(downloads).getNextStartedActivity().getStringExtra("fileid"));
		// With the last row in view, an upward pull asks for the next page, and the list's short
		// length leads to the no-more-data toast.
		list.setSelection(list.getAdapter().getCount() - 1);
		settle();
		pull(list, -400);
		settle();
		assertEquals("没有更多数据", toast());
	}
}
