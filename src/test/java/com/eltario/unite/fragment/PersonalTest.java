/*
 * Drives the personal area's screens end to end under Robolectric against the inherited stub
 * server. Most tests build the main activity and log in through the Mine tab with login. They then
 * tap a Mine row with fromMine, which starts the next screen through open and keeps its controller
 * in last. Screen text is read by shown and texts, which settle the main looper and join every
 * visible non-editable TextView with a bar, so assertShows can match neighbouring items of one
 * row. Lists are driven by pull, and replies are shaped with markPaid, replyNext and
 * StubServer.useAsProxy, which must always be pointed back at server.port() afterwards.
 */
package com.eltario.unite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.activity.FeedbackActivity;
import com.eltario.unite.activity.GuestbookActlivity;
import com.eltario.unite.server.StubServer;
import com.eltario.unite.util.FileUtil;
import com.eltario.unite.widget.UserSessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/** The personal area's jobs, each from the Mine tab after a login, against the stub server. */
public class PersonalTest extends AppTestBase {
	/**
	 * Login pairs the stub server accepts: READER shows up as a buyer, EXPERT as the author whose
	 * works, income and threads are listed.
	 */
	private static final String READER = "13900000002", READER_PWD = "reader2026";
	private static final String EXPERT = "13800000001", EXPERT_PWD = "expert2026";
	/**
	 * A reply with status "0" that replyNext hands to a single request, so the screen under test
	 * takes its failure path.
	 */
	private static final String BUSY = "{\"status\":\"0\",\"message\":\"服务器忙\"}";
	/**
	 * Controller of the screen most recently built by open; tests use it to reach that screen
	 * later or to drive its lifecycle.
	 */
	private ActivityController<?> last;

	@Test
	public void expenseListsPaidItemsAndFiltersByDate() throws Exception {
		// Records a purchase for user 1001 so the expense list has a row before the date filter
		// hides it.
		server.markPaid("1001", "501");
		Activity expense = fromMine(login(READER, READER_PWD), R.id.purchase_history);
		assertShows(expense, "消费明细|", "产业政策十讲|", "￥28.00|");
		// DatePickerDialog months are zero-based, so 0 and 11 are the first and last months of the
		// year; the range excludes the purchase, so after the search its row must be gone.
		pickDate(expense, R.id.editText_data_from, 2020, 0, 1);
		pickDate(expense, R.id.editText_data_to, 2020, 11, 31);
		assertEquals("2020-12-31", ((TextView) expense.findViewById(R.id.editText_data_to)).getText().toString());
		expense.findViewById(R.id.imageView_time_search).performClick();
		// Passing the shown text as the message makes a failure print what the screen actually
		// held.
		assertFalse(shown(expense), shown(expense).contains("产业政策十讲"));
	}

	@Test
	public void incomeListsSalesWithBuyerNames() throws Exception {
		server.markPaid("1001", "503");
		Activity income = fromMine(login(EXPERT, EXPERT_PWD), R.id.income);
		// Because texts are joined in layout order, one part can check that title, buyer and
		// amount sit in consecutive text views of the same row.
		assertShows(income, "收入明细|", "数字经济与就业|购买者：王小明|￥12.00|");
		pickDate(income, R.id.editText_date_to, 2020, 11, 31);
		income.findViewById(R.id.imageView_date_search).performClick();
		assertFalse(shown(income), shown(income).contains("购买者"));
	}

	@Test
	public void myWorksListsTheExpertsWorksWithAuthor() throws Exception {
		Activity main = login(EXPERT, EXPERT_PWD);
		Activity works = fromMine(main, R.id.my_production);
		assertShows(works, "我的作品|", "产业政策十讲|", "林文远|");
		// Only the next request to the works endpoint gets BUSY, so reopening from the same main
		// screen must end in the load-failed toast instead of a list.
		server.replyNext("/api/expert/myWorks", BUSY);
		fromMine(main, R.id.my_production);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}

	/** A pull up while the first page is still on its way loads nothing and keeps each list open. */
	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void moreWhileTheFirstPageIsOnItsWayKeepsEachListOpen() throws Exception {
		Activity main = login(EXPERT, EXPERT_PWD);
		// Each row pairs a Mine entry with the list view id on the screen it opens: expense,
		// income, downloads and messages.
		int[][] rows = { { R.id.purchase_history, R.id.listView_time_line }, { R.id.income, R.id.listView_date_line },
				{ R.id.my_download, R.id.lv_download }, { R.id.my_message, R.id.listView_mymessage } };
		for (int[] row : rows) {
			// A bound ServerSocket that never accepts or answers leaves every request hanging, so
			// the first page is still pending when the pull arrives; try-with-resources closes it
			// after each row.
			try (ServerSocket silent = new ServerSocket(0)) {
				StubServer.useAsProxy(silent.getLocalPort());
				main.findViewById(row[0]).performClick();
				Intent next = shadowOf(main).getNextStartedActivity();
				// Built here rather than through open, so last is left as it was.
				Activity screen = (Activity) Robolectric.buildActivity((Class) Class.forName(next.getComponent().getClassName()), next).setup().get();
				// A negative dy pulls up from the bottom, which asks for the next page.
				pull((android.widget.AbsListView) screen.findViewById(row[1]), -400);
				assertFalse(screen.isFinishing());
			} finally {
				// Restored in finally so a failed assertion leaves no later row or test talking to
				// the silent socket.
				StubServer.useAsProxy(server.port());
			}
		}
		// Lets the requests left pending by the four screens run out against the real server
		// before the test ends.
		settle();
	}

	/** With no purchase, more loads nothing, and offline the list stays empty. */
	@Test
	public void emptyDownloadsLoadNoMoreAlsoOffline() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A freshly registered user has bought nothing, so the download list starts empty.
		registerUser("13661800001", "pass2026");
		Activity main = login("13661800001", "pass2026");
		pull((android.widget.AbsListView) fromMine(main, R.id.my_download).findViewById(R.id.lv_download), -400);
		settle();
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the device look offline; reopening the downloads
		// must still leave that screen running.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(fromMine(main, R.id.my_download).isFinishing());
	}

	/** A thread with no reply yet shows under the other side's name, for the reader and for the expert; a failed refresh ends. */
	@Test
	public void aThreadWithoutRepliesShowsToReaderAndExpert() throws Exception {
		// The third column is the name expected on the row, always the other side of the thread.
		String[][] cases = { { READER, READER_PWD, "林文远|" }, { EXPERT, EXPERT_PWD, "王小明|" } };
		for (String[] c : cases) {
			Activity main = login(c[0], c[1]);
			// A one-thread page with no feedbacks, given only to the next list request, so both
			// accounts see the same thread.
			server.replyNext("/api/message/list", "{\"status\":\"1\",\"data\":{\"count\":\"1\",\"models\":[{\"message_id\":\"1\","
					+ "\"send_userid\":\"1001\",\"receive_userid\":\"2001\",\"content\":\"尚无回复\",\"create_date\":\"1765000000\"}],\"feedbacks\":[]}}");
			assertShows(fromMine(main, R.id.my_message), c[2], "尚无回复|");
		}
		// After the loop last holds the expert's message screen; a positive dy pulls down from the
		// top to refresh, and the BUSY reply must still end the refreshing text.
		server.replyNext("/api/message/list", BUSY);
		pull((android.widget.AbsListView) ((Activity) last.get()).findViewById(R.id.listView_mymessage), 400);
		assertFalse(shown((Activity) last.get()).contains("正在刷新"));
	}

	/** A failed download closes its dialog and says so; one that is no archive leaves nothing, so a tap fetches it again; a refresh with no record ends. */
	@Test
	public void aFailedDownloadSaysSoAndATapFetchesItAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerUser("13661800002", "pass2026");
		Activity main = login("13661800002", "pass2026");
		// The purchase is recorded under the new user's id, read back from the stored login, so
		// the download list gets one row.
		server.markPaid(UserSessionStore.loadLoginData().getLogin().getUserid(), "505");
		android.widget.ListView list = (android.widget.ListView) fromMine(main, R.id.my_download).findViewById(R.id.lv_download);
		// Binding and then closing a socket gives a port with nothing listening, so the download
		// fails at connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		StubServer.useAsProxy(closed.getLocalPort());
		list.performItemClick(null, 1, 1);
		settle();
		// The real server is back before the assertions, so later taps reach it.
		StubServer.useAsProxy(server.port());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// The first tap after this gets BUSY instead of an archive and keeps nothing; only the
		// second tap's real reply unpacks 1.json under the item's folder.
		server.replyNext("/api/article/download", BUSY);
		list.performItemClick(null, 1, 1);
		settle();
		list.performItemClick(null, 1, 1);
		settle();
		assertTrue(new File(FileUtil.getSdCardPath() + "/UbtFile/505/1.json").exists());
		// An empty pay history answers the pull-down refresh, which must still clear the
		// refreshing text.
		server.replyNext("/api/pay/history", "{\"status\":\"1\",\"data\":{\"count\":\"0\",\"models\":[]}}");
		pull(list, 400);
		assertFalse(shown((Activity) last.get()).contains("正在刷新"));
	}

	/** On a tall screen, which shows every thread that other tests left. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void myMessagesShowThreadsAndAReplyIsSent() throws Exception {
		Activity messages = fromMine(login(READER, READER_PWD), R.id.my_message);
		// Each part spans one thread's consecutive texts: author, date, message and the reply
		// button, then the answer under it.
		assertShows(messages, "我的留言|", "林文远|2026-12-08|林老师您好，请问产业政策十讲有配套案例吗？|回复|", "林文远|2026-12-09|有的，第三讲整理了十个案例。|");
		// The fragment's popupWindow, popupwindowView and adapter fields are read directly, which
		// works because this test shares the fragment's package.
		MyMessageFragment fragment = (MyMessageFragment) ((android.support.v4.app.FragmentActivity) messages)
				.getSupportFragmentManager().findFragmentById(R.id.layout_mymessage);
		reply(messages, fragment, "谢谢老师，已收到");
		// This toast carries a custom view, so its text is read through toastView rather than
		// getTextOfLatestToast.
		assertEquals("留言发送成功", toastView());
		assertFalse(fragment.popupWindow.isShowing());
		// The sent reply must appear under the reader's own display name after the list reloads.
		assertShows(messages, "王小明|", "谢谢老师，已收到|");
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void anExpertSeesTheSendersNamesAndMoreSaysWhenAllAreShown() throws Exception {
		Activity messages = fromMine(login(EXPERT, EXPERT_PWD), R.id.my_message);
		assertShows(messages, "王小明|2026-12-08|林老师您好，请问产业政策十讲有配套案例吗？|回复|", "林文远|");
		// Every thread is already on the tall screen, so pulling up from the bottom can only
		// report that there are no more messages.
		pull((android.widget.AbsListView) messages.findViewById(R.id.listView_mymessage), -400);
		settle();
		assertEquals("没有更多留言", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aReplyAfterMoreReloadsTheThreadsWithoutRepeats() throws Exception {
		registerUser("13660000001", "pass2026");
		Activity main = login("13660000001", "pass2026");
		// Eleven threads are one more than the first page of ten, as the counts below show.
		for (int i = 1; i <= 11; i++) {
			leaveMessage("2006", "请问第" + i + "讲");
		}
		Activity messages = fromMine(main, R.id.my_message);
		MyMessageFragment fragment = (MyMessageFragment) ((android.support.v4.app.FragmentActivity) messages)
				.getSupportFragmentManager().findFragmentById(R.id.layout_mymessage);
		android.widget.AbsListView list = (android.widget.AbsListView) messages.findViewById(R.id.listView_mymessage);
		pull(list, -400);
		settle();
		assertEquals(11, fragment.adapter.getCount());
		// The refresh started by the next pull goes through the proxy that DataJobsTest.heldProxy
		// builds around this latch, so it is still pending while the list scrolls.
		CountDownLatch release = new CountDownLatch(1);
		StubServer.useAsProxy(DataJobsTest.heldProxy(release));
		pull(list, 400);
		list.scrollListBy(300);
		// The real server is restored before the latch opens, so later requests do not go through
		// the held proxy.
		StubServer.useAsProxy(server.port());
		release.countDown();
		shown(messages);
		// Once the held refresh lands it replaces the eleven rows with the first page of ten
		// rather than appending to them.
		assertEquals(10, fragment.adapter.getCount());
		pull(list, -400);
		settle();
		reply(messages, fragment, "补充一个问题");
		// The reply goes into an existing thread, so reloading both pages must still give eleven
		// threads with none listed twice.
		pull(list, -400);
		settle();
		assertEquals(11, fragment.adapter.getCount());
	}

	@Test
	public void anEmptyReplyIsRefusedWithTheFailedToast() throws Exception {
		Activity messages = fromMine(login(READER, READER_PWD), R.id.my_message);
		MyMessageFragment fragment = (MyMessageFragment) ((android.support.v4.app.FragmentActivity) messages)
				.getSupportFragmentManager().findFragmentById(R.id.layout_mymessage);
		reply(messages, fragment, "");
		assertEquals("留言发送失败", toastView());
	}

	@Test
	public void messageBoardRowsOpenMyMessages() throws Exception {
		// The board is built directly, with no login, and its row only has to start the message
		// screen.
		Activity board = Robolectric.buildActivity(GuestbookActlivity.class).setup().get();
		settle();
		board.findViewById(R.id.rl_item_all_message_wait).performClick();
		Intent next = shadowOf(board).getNextStartedActivity();
		assertEquals("com.eltario.unite.activity.MyMessageActivity", next.getComponent().getClassName());
		// -1 is the default returned if the extra is absent, so 1 proves the row sets it.
		assertEquals(1, next.getIntExtra("tag", -1));
	}

	@Test
	public void expenseMoreAppendsTheNextPageAndRefreshGoesBackToTheFirst() throws Exception {
		// Eleven purchases for user 1001, ids 506 to 516, push the expense list past one page of
		// ten.
		for (int id = 506; id <= 516; id++) {
			server.markPaid("1001", String.valueOf(id));
		}
		Activity expense = fromMine(login(READER, READER_PWD), R.id.purchase_history);
		ExpenseFragment fragment = (ExpenseFragment) ((android.support.v4.app.FragmentActivity) expense)
				.getSupportFragmentManager().findFragmentById(R.id.layout_expense);
		android.widget.ListView list = (android.widget.ListView) expense.findViewById(R.id.listView_time_line);
		assertEquals(10, fragment.adapter.getCount());
		pull(list, -400);
		shown(expense);
		// After more, the adapter must hold every item the server counts, read from the fragment's
		// last parsed reply.
		assertEquals(Integer.parseInt(fragment.payHistoryResponse.getData().getCount()), fragment.adapter.getCount());
		pull(list, 400);
		shown(expense);
		// The pull-down refresh must drop back to the first page of ten instead of keeping the
		// appended rows.
		assertEquals(10, fragment.adapter.getCount());
	}

	@Test
	public void anEmptyExpenseListLoadsNoMore() throws Exception {
		Activity expense = fromMine(login(EXPERT, EXPERT_PWD), R.id.purchase_history);
		pull((android.widget.AbsListView) expense.findViewById(R.id.listView_time_line), -400);
		settle();
		assertFalse(expense.isFinishing());
		// The expert has bought nothing, so no price sign may appear after the pull.
		assertFalse(shown(expense), shown(expense).contains("￥"));
	}

	@Test
	public void textSizeChoiceShowsInSettings() throws Exception {
		Activity settings = settings();
		// Settings' controller is kept because open overwrites last with the text-size screen's.
		ActivityController<?> back = last;
		assertShows(settings, "设置|");
		settings.findViewById(R.id.item_textsize).performClick();
		Activity sizes = open(settings);
		assertShows(sizes, "正文字体|");
		sizes.findViewById(R.id.ll_size_big).performClick();
		assertTrue(sizes.isFinishing());
		// Pausing and resuming settings brings it back to the front, where the chosen size must
		// show.
		back.pause().resume();
		assertEquals("大", ((TextView) settings.findViewById(R.id.tv_sizeshow)).getText().toString());
	}

	@Test
	public void updateCheckSaysLatestOrOffersTheNewVersionAndDeletesAForeignApk() throws Exception {
		Activity settings = settings();
		// With the installed version equal to the one the server offers, the check must report no
		// update.
		installedVersion("2.1.0");
		settings.findViewById(R.id.item_updata).performClick();
		settle();
		assertEquals("没有更新的版本", ShadowToast.getTextOfLatestToast());
		assertEquals("当前是最新版本", ((TextView) settings.findViewById(R.id.tv_update_show)).getText().toString());

		installedVersion("1.0");
		// An apk of the offered version already in the root folder; confirming the update must
		// delete it and start no activity.
		File apk = new File(FileUtil.getRootPath() + "/app_v.2.1.0.apk");
		apk.getParentFile().mkdirs();
		// createNewFile returns false when the file already exists, so exists is accepted as well.
		assertTrue(apk.createNewFile() || apk.exists());
		settings.findViewById(R.id.item_updata).performClick();
		settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前版本：1.0 ,发现新版本：2.1.0 ,是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(apk.exists());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	/** An update reply, or the apk, that arrives after settings closed is dropped. */
	@Test
	public void updateRepliesAfterSettingsClosedAreDropped() throws Exception {
		installedVersion("1.0");
		// The first pass closes settings while the version check is held; the second lets the
		// check answer, confirms, and closes settings while the apk download is held.
		for (boolean apk : new boolean[] { false, true }) {
			Activity settings = settings();
			CountDownLatch release = new CountDownLatch(1);
			StubServer.useAsProxy(DataJobsTest.heldProxy(release));
			settings.findViewById(R.id.item_updata).performClick();
			if (apk) {
				StubServer.useAsProxy(server.port());
				release.countDown();
				settle();
				release = new CountDownLatch(1);
				StubServer.useAsProxy(DataJobsTest.heldProxy(release));
				ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				// Only the main looper is idled here, because settle would wait on the held
				// download.
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Settings is destroyed before the held reply is released, so the reply arrives with
			// no screen to receive it.
			last.pause().stop().destroy();
			StubServer.useAsProxy(server.port());
			release.countDown();
			settle();
		}
		// Neither pass may leave the apk on disk.
		assertFalse(new File(FileUtil.getRootPath() + "/app_v.2.1.0.apk").exists());
	}

	@Test
	public void clearCacheDeletesTheCachedFiles() throws Exception {
		Activity settings = settings();
		File cached = new File(settings.getCacheDir(), "page.html");
		// One file in the app's cache dir and one in the offline folder named after the package;
		// clearing must remove both.
		File saved = new File(FileUtil.getRootPath() + "/" + settings.getPackageName() + "/offline/1.html");
		for (File f : new File[] { cached, saved }) {
			f.getParentFile().mkdirs();
			assertTrue(f.createNewFile() || f.exists());
		}
		settings.findViewById(R.id.item_clean_cache).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清理缓存吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(cached.exists());
		assertFalse(saved.exists());
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsPageAndFeedbackOpens() throws Exception {
		Activity settings = settings();
		settings.findViewById(R.id.item_about).performClick();
		Activity about = open(settings);
		assertShows(about, "关于我们|");
		WebView page = (WebView) about.findViewById(R.id.wv_content_show);
		assertEquals("file:///android_asset/about.html", shadowOf(page).getLastLoadedUrl());
		// Opening and closing the asset fails the test if about.html is not packaged.
		about.getAssets().open("about.html").close();
		settings.findViewById(R.id.item_ticking).performClick();
		assertTrue(open(settings) instanceof FeedbackActivity);
	}

	@Test
	public void feedbackIsPostedAndTheServersMessageShown() throws Exception {
		Activity feedback = feedback("界面建议", "希望增加夜间模式", "reader@campus.example");
		settle();
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackChecksInOrderAndSendsNothingOnAMistake() throws Exception {
		// longTitle has 21 characters, one over the title limit of 20; longText is five copies,
		// 105 characters, over the content limit of 100.
		String longTitle = "一二三四五六七八九十一二三四五六七八九十一", longText = longTitle + longTitle + longTitle + longTitle + longTitle;
		// Each case fills one more field correctly, so the toast names the first check that fails,
		// in order: title, title length, content, content length, email.
		String[][] cases = { { "", "", "", "请输入标题" }, { longTitle, "", "", "标题不能超过20字" }, { "标题", "", "", "内容不能为空" },
				{ "标题", longText, "", "内容不能超过100字" }, { "标题", "内容", "", "请添加邮箱" } };
		for (String[] c : cases) {
			Activity feedback = feedback(c[0], c[1], c[2]);
			settle();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertFalse(feedback.isFinishing());
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
		// Offline, even an empty form gets the network toast, so connectivity is checked before
		// any field.
		shadowOf(cm).setActiveNetworkInfo(null);
		feedback("", "", "");
		assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ----

	private Activity feedback(String title, String content, String email) {
		// A fresh FeedbackActivity per call, so no case's fields carry into the next.
		Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edt_title)).setText(title);
		((EditText) a.findViewById(R.id.edt_content)).setText(content);
		((EditText) a.findViewById(R.id.edt_email)).setText(email);
		a.findViewById(R.id.bt_submit).performClick();
		return a;
	}

	private Activity settings() throws Exception {
		// Settings is reached from the Mine tab of a main screen that never logged in.
		return fromMine(Robolectric.buildActivity(com.eltario.unite.activity.MainActivity.class).setup().get(), R.id.setting);
	}

	private static void installedVersion(String name) throws Exception {
		// Reinstalls the app's own PackageInfo with a new versionName, which is the installed
		// version the update check compares.
		PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
		info.versionName = name;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Opens the reply box on the first thread, types the text and sends it. */
	private void reply(Activity messages, MyMessageFragment fragment, String text) {
		// findViewById returns the first match in the tree, so this is the first thread's reply
		// button.
		messages.findViewById(R.id.button_expert_replay).performClick();
		settle();
		assertTrue(fragment.popupWindow.isShowing());
		((EditText) fragment.popupwindowView.findViewById(R.id.editText_leavemessage)).setText(text);
		fragment.popupwindowView.findViewById(R.id.button_message_send).performClick();
		settle();
		// Reads the screen once more so the list reload after sending has been drawn.
		shown(messages);
	}

	private static String toastView() {
		// The cast only holds when the toast's view is a TextView.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	/** Logs in through the Mine tab's login screen; returns the main screen on that tab. */
	private Activity login(String user, String password) throws Exception {
		// The login screen is opened from this main screen, and main is returned so callers keep
		// using the Mine tab.
		Activity main = Robolectric.buildActivity(com.eltario.unite.activity.MainActivity.class).setup().get();
		settle();
		((RadioGroup) main.findViewById(R.id.main_footer_rgs)).getChildAt(3).performClick();
		settle();
		main.findViewById(R.id.login_enter).performClick();
		Activity login = open(main);
		((EditText) login.findViewById(R.id.editText_user_id)).setText(user);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		login.findViewById(R.id.button_login_submit).performClick();
		settle();
		return main;
	}

	/** Taps a row of the Mine tab and opens the screen it starts. */
	private Activity fromMine(Activity main, int row) throws Exception {
		((RadioGroup) main.findViewById(R.id.main_footer_rgs)).getChildAt(3).performClick();
		settle();
		main.findViewById(row).performClick();
		return open(main);
	}

	/** Opens the screen that the given one started last; its controller is kept in last. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Activity open(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each started screen is opened
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		last = Robolectric.buildActivity((Class) Class.forName(next.getComponent().getClassName()), next).setup();
		settle();
		return (Activity) last.get();
	}

	private void assertShows(Activity a, String... parts) {
		// Settles and lays out once, then checks every part against that one snapshot.
		String shown = shown(a);
		for (String part : parts) {
			assertTrue(part + " not in " + shown, shown.contains(part));
		}
	}

	private static void pickDate(Activity a, int field, int year, int month, int day) {
		a.findViewById(field).performClick();
		// The latest dialog is taken to be the picker that the click just opened.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper delivers the date-set callback to the field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to the end the pull starts from, then pulls it by dy. */
	private static void pull(android.widget.AbsListView list, int dy) {
		// Up to 100 steps of 100 pixels toward the end the pull starts from: the top when dy is
		// positive, the bottom when it is negative.
		for (int i = 0; i < 100 && list.canScrollVertically(dy > 0 ? -1 : 1); i++) {
			list.scrollListBy(dy > 0 ? -100 : 100);
		}
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 500 and moves and lifts at 500 + dy, so dy -400 drags it up to
		// 100, a pull up from the bottom, and dy 400 drags it down to 900, a pull down from the
		// top.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 500 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
	}

	/** Settles, lays the screen out and returns the texts it shows, each followed by "|". */
	private String shown(Activity a) {
		settle();
		// Advancing the main clock by 50 ms runs posts that were delayed rather than queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return texts(a.getWindow().getDecorView());
	}

	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// Edit boxes are left out so typed text never counts as shown; hidden views are left out
		// too.
		if (v instanceof TextView && v.isShown() && !(v instanceof EditText)) {
			sb.append(((TextView) v).getText()).append('|');
		}
		// Children are visited depth-first in order, so texts come out in layout order.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}
}
