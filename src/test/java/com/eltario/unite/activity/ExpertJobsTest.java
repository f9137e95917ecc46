/*
 * Drives the app's expert screens through Robolectric against the shared stub server. Each test
 * opens real activities, clicks and drags their views, and calls settle so requests can finish. It
 * then checks views, started intents, toasts or the messages the server stored. Tests that need a
 * login register a fresh account, so follows and messages from other tests never show. Expected
 * counts and texts come from the experts, news and works the server is seeded with.
 */
package com.eltario.unite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.Toast;

import com.eltario.unite.AppTestBase;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.eltario.unite.R;
import com.eltario.unite.api.UserSession;
import com.eltario.unite.fragment.UniteFragment;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.widget.UserSessionStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert jobs, each from its start through the real screens against the stub server. */
public class ExpertJobsTest extends AppTestBase {

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start and resume; settle then lets the screen's first requests finish
		// before the test reads it.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	private static Intent expert(String id) {
		return new Intent().putExtra("expert_id", id).putExtra("expert_name", "林文远");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in on the login screen the intent opens, as a user does. */
	private void logIn(Intent loginIntent, String user, String password) {
		Activity login = open(LoginActivity.class, loginIntent);
		((EditText) login.findViewById(R.id.editText_user_id)).setText(user);
		((EditText) login.findViewById(R.id.editText_password)).setText(password);
		// settle waits for the login request that this click sends.
		login.findViewById(R.id.button_login_submit).performClick();
		settle();
	}

	private static int users;

	/** A new account of its own, so that no other test's follows or messages show here. */
	private String newUser() {
		// Numbers are a fixed prefix plus 1000, 1001 and so on; the static counter keeps them
		// distinct across this class's tests, since one server keeps its users for the whole JVM.
		String mobile = "1365000" + (1000 + users++);
		registerUser(mobile, "pass2026");
		return mobile;
	}

	private void logInAsNewUser() {
		logIn(new Intent(), newUser(), "pass2026");
	}

	/** The logged-in user's messages (models, newest first) and their replies (feedbacks). */
	private static JSONObject myMessages() throws Exception {
		String json = new HttpUtils().configCookieStore(UserSession.cookieStore)
				.sendSync(HttpMethod.GET, ApiUrls.MY_MESSAGES).readString();
		return new JSONObject(json).getJSONObject("data");
	}

	/** The text a toast shows, plain or in its own layout. */
	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// A plain text toast keeps its text in the shadow; a toast with a custom view has null
		// there and falls through to the view walk.
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		View view = toast.getView();
		// Following the last child down through each group reaches the message below the icon in
		// ToastUtils' icon toasts.
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
		}
		return ((TextView) view).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		// The adapter builds a fresh row, so this reads the bound data whether or not the row is
		// on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags a pull-to-refresh view by dy pixels: down (dy > 0) refreshes, up loads more. */
	public static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// The down event is at the centre, the moves go half of dy and then all of dy, and the
			// up is at all of dy; for dy 400 that is y, y+200, y+400, y+400, all at time t.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
		}
	}

	/** Taps the footer's experts button; returns the experts tab's view. */
	private View uniteTab(MainActivity main) {
		main.findViewById(R.id.rb_unite).performClick();
		settle();
		View tab = null;
		// The last UniteFragment in the list wins; the result is null if none is attached.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			tab = f instanceof UniteFragment ? f.getView() : tab;
		}
		return tab;
	}

	static String cellName(GridView grid, int position, int id) {
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void expertsTabShowsCategoriesAndTheirExperts() {
		MainActivity main = open(MainActivity.class, new Intent());
		View tab = uniteTab(main);
		// The indicator's first child holds one view per category tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.noline_indicator)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("高校名师", ((TextView) tabs.getChildAt(0)).getText().toString());
		ViewPager pager = (ViewPager) tab.findViewById(R.id.pager);
		GridView first = (GridView) pager.getChildAt(0).findViewById(R.id.gridview);
		assertEquals(3, first.getAdapter().getCount());
		assertEquals("林文远", cellName(first, 0, R.id.tv_eventname));

		tabs.getChildAt(1).performClick();
		settle();
		assertEquals("行业专家", ((TextView) tabs.getChildAt(1)).getText().toString());
		GridView second = (GridView) pager.getChildAt(1).findViewById(R.id.gridview);
		assertEquals(2, second.getAdapter().getCount());
		assertEquals("Maria Lopez", cellName(second, 1, R.id.tv_eventname));
		// Pulls in both directions must leave the second category at two experts, so neither a
		// refresh nor a load-more duplicates rows.
		pull(pager.getChildAt(1), 400);
		settle();
		assertEquals(2, second.getAdapter().getCount());
		pull(pager.getChildAt(1), -400);
		settle();
		assertEquals(2, second.getAdapter().getCount());
		// Position 1 opens the profile of the second expert in that grid, with its id and name as
		// extras.
		second.performItemClick(null, 1, 1);
		Intent profile = shadowOf(main).getNextStartedActivity();
		assertEquals(ProcessorActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("2005", profile.getStringExtra("expert_id"));
		assertEquals("Maria Lopez", profile.getStringExtra("expert_name"));

		Fragment unite = main.getSupportFragmentManager().getFragments().get(1);
		// Detaching and reattaching rebuilds the fragment's view; the tabs and the pager must come
		// back with three categories, not duplicated ones.
		main.getSupportFragmentManager().beginTransaction().detach(unite).attach(unite).commitNow();
		settle();
		tabs = (ViewGroup) ((ViewGroup) unite.getView().findViewById(R.id.noline_indicator)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals(3, ((ViewPager) unite.getView().findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void aGridWhoseFirstLoadFailedLoadsNoMoreAndRefreshes() {
		// Both queued failures hit the first expert-list requests made on opening; after an up
		// pull and then a down pull, the first grid must hold its three experts.
		server.breakNext("/api/expert/list");
		server.breakNext("/api/expert/list");
		MainActivity main = open(MainActivity.class, new Intent());
		ViewPager pager = (ViewPager) uniteTab(main).findViewById(R.id.pager);
		pull(pager.getChildAt(0), -400);
		settle();
		pull(pager.getChildAt(0), 400);
		settle();
		assertEquals(3, ((GridView) pager.getChildAt(0).findViewById(R.id.gridview)).getAdapter().getCount());
	}

	@Test
	public void aTabOpenedAgainAfterMoreShowsTheGridItsTapsOpen() {
		// With the 25 added experts, category 3 holds 26, so the first page shows 24 and a second
		// page adds the last two.
		for (int i = 1; i <= 25; i++) {
			server.addExpert("3", "青年学者" + i);
		}
		MainActivity main = open(MainActivity.class, new Intent());
		View tab = uniteTab(main), page = null;
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.noline_indicator)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		settle();
		// The category-3 page is found by its fragment argument, because a ViewPager's child order
		// need not match the tabs.
		for (Fragment f : main.getSupportFragmentManager().getFragments().get(1).getChildFragmentManager().getFragments()) {
			page = f.getArguments() != null && "3".equals(f.getArguments().getString("category")) ? f.getView() : page;
		}
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		assertEquals(24, grid.getAdapter().getCount());
		grid.setSelection(23);
		settle();
		// A failed load-more must keep the 24 rows, and the next successful one must add the
		// remaining two.
		server.breakNext("/api/expert/list");
		pull(page, -400);
		settle();
		assertEquals(24, grid.getAdapter().getCount());
		grid.setSelection(23);
		settle();
		pull(page, -400);
		settle();
		assertEquals(26, grid.getAdapter().getCount());
		tabs.getChildAt(1).performClick();
		settle();
		tabs.getChildAt(2).performClick();
		settle();
		// After leaving the tab and coming back, the grid shows its first 24 again, and a tap at
		// position 23 must open the expert that this cell shows.
		assertEquals(24, grid.getAdapter().getCount());
		grid.performItemClick(null, 23, 23);
		assertEquals(cellName(grid, 23, R.id.tv_eventname), shadowOf(main).getNextStartedActivity().getStringExtra("expert_name"));
	}

	@Test
	public void allNewsOpensArticleAtChosenSizeAndCopiesLink() {
		ProfessorLatestTrendsActivity trends = open(ProfessorLatestTrendsActivity.class, expert("2001"));
		ListView list = (ListView) trends.findViewById(R.id.lv_more_dongtai);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("在区域经济论坛作主旨报告", rowText(list, 0, R.id.tv_title_news_list));
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(trends).getNextStartedActivity();
		assertEquals(ProfessorLatestNewsDetailActivity.class.getName(), next.getComponent().getClassName());

		// Size setting 2 must show as the WebView's largest text size.
		UserSessionStore.setDetailTextSize(2);
		Activity detail = open(ProfessorLatestNewsDetailActivity.class, next);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		assertEquals(ApiUrls.NEWS_DETAIL_URL + "302", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
		assertEquals("动态", ((TextView) detail.findViewById(R.id.tv_title_bar_title)).getText().toString());
		detail.findViewById(R.id.ib_sharenews).performClick();
		// Item 6 of the share dialog copies the link; the clipboard must then hold the article's
		// URL and a toast confirms it.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ApiUrls.NEWS_DETAIL_URL + "302", clipboard.getText().toString());
		assertEquals("复制成功", toastText());
	}

	@Test
	public void loadingMoreKeepsTheRowsShownAndRefreshReloads() {
		// Both screens are checked the same way, with ids for the pull view, the list and the row
		// title, plus the expected first title and row count.
		Activity[] screens = { open(ProfessorLatestTrendsActivity.class, expert("2001")), open(MasterworksActivity.class, expert("2001")) };
		int[][] ids = { { R.id.pulltorefresh_lv_more_dongtai, R.id.lv_more_dongtai, R.id.tv_title_news_list },
				{ R.id.pulltorefresh_lv_more_masterworks, R.id.lv_professor_moredata, R.id.tv_item_professor_datalist_title } };
		String[] firsts = { "在区域经济论坛作主旨报告", "产业政策十讲" };
		int[] counts = { 4, 7 };
		for (int i = 0; i < screens.length; i++) {
			View pullView = screens[i].findViewById(ids[i][0]);
			ListView list = (ListView) screens[i].findViewById(ids[i][1]);
			// Neither a load-more nor a refresh may change the row count or the first row.
			pull(pullView, -400);
			settle();
			assertEquals(counts[i], list.getAdapter().getCount());
			pull(pullView, 400);
			settle();
			assertEquals(counts[i], list.getAdapter().getCount());
			assertEquals(firsts[i], rowText(list, 0, ids[i][2]));
		}
	}

	@Test
	public void followedListDropsAnExpertUnfollowedMeanwhile() {
		logInAsNewUser();
		// Following expert 2006 puts that expert in cell 0 of the new user's follows grid.
		open(ProcessorActivity.class, expert("2006")).findViewById(R.id.bt_focus).performClick();
		settle();
		ActivityController<AttentionActivity> controller = Robolectric.buildActivity(AttentionActivity.class).setup();
		settle();
		GridView grid = (GridView) controller.get().findViewById(R.id.gridView_attention_person);
		assertEquals("许可欣", cellName(grid, 0, R.id.textView_specialist_name));
		grid.performItemClick(null, 0, 0);
		// The follows screen is only paused while the profile it opened unfollows; on resume it
		// must reload and drop that expert.
		controller.pause();
		open(ProcessorActivity.class, shadowOf(controller.get()).getNextStartedActivity()).findViewById(R.id.bt_focus).performClick();
		settle();
		assertEquals("已取消关注", toastText());
		controller.resume();
		settle();
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void closedProfileAndFollowsScreensNoLongerReloadOnALogin() {
		ActivityController<ProcessorActivity> profile = Robolectric.buildActivity(ProcessorActivity.class, expert("2004")).setup();
		settle();
		profile.get().findViewById(R.id.tv_more_jianjie).performClick();
		// The visit count passed to the intro screen is read now and again at the end. Closing
		// both screens and logging in twice must not reload them, so the grid keeps its adapter
		// and the count grows only by the one new visit.
		int visits = Integer.parseInt(shadowOf(profile.get()).getNextStartedActivity().getStringExtra("view_num_info"));
		profile.pause().stop().destroy();
		logInAsNewUser();
		ActivityController<AttentionActivity> followed = Robolectric.buildActivity(AttentionActivity.class).setup();
		settle();
		GridView grid = (GridView) followed.get().findViewById(R.id.gridView_attention_person);
		Object shown = grid.getAdapter();
		followed.pause().stop().destroy();
		logInAsNewUser();
		assertSame(shown, grid.getAdapter());
		ProcessorActivity again = open(ProcessorActivity.class, expert("2004"));
		again.findViewById(R.id.tv_more_jianjie).performClick();
		assertEquals(visits + 1, Integer.parseInt(shadowOf(again).getNextStartedActivity().getStringExtra("view_num_info")));
	}

	@Test
	public void profileShowsExpertNewsWorksAndIntro() {
		// Without an expert_name extra the title still shows the name, so the name comes from the
		// server's reply.
		ProcessorActivity profile = open(ProcessorActivity.class, new Intent().putExtra("expert_id", "2001"));
		assertEquals("林文远", text(profile, R.id.tv_title_bar_title));
		assertEquals("林文远", text(profile, R.id.professor_name));
		assertTrue(text(profile, R.id.professor_main_achievements).startsWith("长期从事区域经济"));
		// The works are shown as one text, each title followed by a newline.
		assertEquals("产业政策十讲\n区域协调发展研究报告\n数字经济与就业\n", text(profile, R.id.tv_representative_works_content));
		GridView news = (GridView) profile.findViewById(R.id.gv_latest_professor_news);
		assertEquals(3, news.getAdapter().getCount());
		// Cell 2 is the third news item; its id and title are passed to the article screen.
		news.performItemClick(null, 2, 2);
		Intent article = shadowOf(profile).getNextStartedActivity();
		assertEquals(ProfessorLatestNewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("303", article.getStringExtra("news_id"));
		assertEquals("受聘地方政府经济顾问", article.getStringExtra("title"));

		// Both the face and the more-intro link open the intro screen, which also shows seven
		// works.
		profile.findViewById(R.id.iv_process_face).performClick();
		Activity intro = open(ProfessorIntroActivity.class, shadowOf(profile).getNextStartedActivity());
		assertEquals("简介", text(intro, R.id.tv_title_bar_title));
		assertEquals("林文远", text(intro, R.id.professor_name));
		assertEquals("中国", text(intro, R.id.professor_nationality));
		assertEquals("汉族", text(intro, R.id.minority));
		assertEquals("福建福州", text(intro, R.id.professor_birthplace));
		assertEquals("经济学教授", text(intro, R.id.professor_profession));
		assertEquals("北京大学", text(intro, R.id.professor_graduate));
		assertEquals("7", text(intro, R.id.zuoping_count));
		assertTrue(text(intro, R.id.professor_main_achievements).startsWith("长期从事区域经济"));
		profile.findViewById(R.id.tv_more_jianjie).performClick();
		assertEquals(ProfessorIntroActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void followAsksForLoginThenFollowsListsAndUnfollows() {
		ProcessorActivity profile = open(ProcessorActivity.class, expert("2003"));
		// While logged out, the follow button only starts the login screen; after logging in
		// there, a second press follows.
		profile.findViewById(R.id.bt_focus).performClick();
		Intent login = shadowOf(profile).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		logIn(login, newUser(), "pass2026");
		profile.findViewById(R.id.bt_focus).performClick();
		settle();
		assertEquals("关注成功", toastText());
		// The button's background switches to the drawable for cancelling the follow.
		assertEquals(R.drawable.cancelfocux, shadowOf(profile.findViewById(R.id.bt_focus).getBackground()).getCreatedFromResId());

		Activity followed = open(AttentionActivity.class, new Intent());
		GridView grid = (GridView) followed.findViewById(R.id.gridView_attention_person);
		assertEquals(1, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("赵明哲", ((TextView) cell.findViewById(R.id.textView_specialist_name)).getText().toString());
		grid.performItemClick(cell, 0, 0);
		ProcessorActivity again = open(ProcessorActivity.class, shadowOf(followed).getNextStartedActivity());
		assertEquals("赵明哲", text(again, R.id.professor_name));
		// following is read directly from the activity: a profile opened from the follows list
		// starts true, and the press turns it false.
		assertTrue(again.following);
		again.findViewById(R.id.bt_focus).performClick();
		settle();
		assertEquals("已取消关注", toastText());
		assertFalse(again.following);
	}

	@Test
	public void messageFromProfileReachesTheExpert() throws Exception {
		logInAsNewUser();
		ProcessorActivity profile = open(ProcessorActivity.class, expert("2002"));
		profile.findViewById(R.id.bt_message).performClick();
		// The message popup must open from the button and close after a successful send.
		assertTrue(profile.messagePopup.isShowing());
		View panel = profile.messagePopup.getContentView();
		((EditText) panel.findViewById(R.id.et_content)).setText("请问有配套习题吗？");
		panel.findViewById(R.id.tv_sendmessage).performClick();
		settle();
		assertEquals("留言发送成功", toastText());
		assertFalse(profile.messagePopup.isShowing());

		// The server's message list, newest first, shows that the text and the receiver id were
		// stored.
		JSONObject sent = myMessages().getJSONArray("models").getJSONObject(0);
		assertEquals("请问有配套习题吗？", sent.getString("content"));
		assertEquals("2002", sent.getString("receive_userid"));
	}

	@Test
	public void allWorksOpenTheDataDetail() {
		ProcessorActivity profile = open(ProcessorActivity.class, expert("2001"));
		profile.findViewById(R.id.tv_more_daibiaozuoping).performClick();
		MasterworksActivity works = open(MasterworksActivity.class, shadowOf(profile).getNextStartedActivity());
		assertEquals("代表作品", text(works, R.id.tv_title_bar_title));
		ListView list = (ListView) works.findViewById(R.id.lv_professor_moredata);
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("产业政策十讲", rowText(list, 0, R.id.tv_item_professor_datalist_title));
		assertEquals("林文远著", rowText(list, 0, R.id.tv_item_professor_more_works_author));
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(works).getNextStartedActivity();
		assertEquals(DatadetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail screen receives the article_id of the first work the screen holds.
		assertEquals(works.works.get(0).article_id, detail.getStringExtra("id"));
	}

	@Test
	public void messageScreenSendsRepliesAndClosesOnATapOutside() throws Exception {
		logInAsNewUser();
		// fromwhich 1 sends a new message; fromwhich 2 with a messageid replies to it, and the
		// server lists the reply under feedbacks.
		Intent send = new Intent().putExtra("expert_id", "2002").putExtra("fromwhich", 1);
		ProfessorLeaveMessageActivity sending = open(ProfessorLeaveMessageActivity.class, send);
		((EditText) sending.findViewById(R.id.et_content)).setText("陈老师好");
		sending.findViewById(R.id.tv_sendmessage).performClick();
		settle();
		assertEquals("留言发送成功", toastText());
		assertTrue(sending.isFinishing());
		String id = myMessages().getJSONArray("models").getJSONObject(0).getString("message_id");
		Intent reply = new Intent().putExtra("expert_id", "2002").putExtra("messageid", id).putExtra("fromwhich", 2);
		ProfessorLeaveMessageActivity replying = open(ProfessorLeaveMessageActivity.class, reply);
		((EditText) replying.findViewById(R.id.et_content)).setText("补充一个问题");
		replying.findViewById(R.id.tv_sendmessage).performClick();
		settle();
		assertEquals("留言发送成功", toastText());
		assertTrue(replying.isFinishing());
		assertTrue(myMessages().getJSONArray("feedbacks").toString().contains("补充一个问题"));

		ProfessorLeaveMessageActivity leaving = open(ProfessorLeaveMessageActivity.class, send);
		// Sending from an empty box fails and keeps the screen open; a touch at 10,10, outside the
		// message panel, then finishes the screen.
		leaving.findViewById(R.id.tv_sendmessage).performClick();
		settle();
		assertEquals("留言发送失败", toastText());
		assertFalse(leaving.isFinishing());
		long t = SystemClock.uptimeMillis();
		leaving.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		settle();
		assertTrue(leaving.isFinishing());
	}
}
