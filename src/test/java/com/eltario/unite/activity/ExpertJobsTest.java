package com.eltario.unite.activity;

import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.network.ApiUrls;
import com.eltario.unite.widget.UserSessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The expert jobs, each from its start through the real screens against the stub server. */
public class ExpertJobsTest extends AppTestBase {

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	private static Intent expert(String id) {
		return new Intent().putExtra("expert_id", id).putExtra("expert_name", "林文远");
	}

	/** The text a toast shows, plain or in its own layout. */
	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		if (ShadowToast.getTextOfLatestToast() != null) {
			return ShadowToast.getTextOfLatestToast();
		}
		View view = toast.getView();
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
		}
		return ((TextView) view).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags a pull-to-refresh view by dy pixels: down (dy > 0) refreshes, up loads more. */
	static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, y + dy * Math.min(i, 2) / 2, 0));
		}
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

		UserSessionStore.setDetailTextSize(2);
		Activity detail = open(ProfessorLatestNewsDetailActivity.class, next);
		WebView web = (WebView) detail.findViewById(R.id.webview);
		assertEquals(ApiUrls.NEWS_DETAIL_URL + "302", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.TextSize.LARGEST, web.getSettings().getTextSize());
		assertEquals("动态", ((TextView) detail.findViewById(R.id.tv_title_bar_title)).getText().toString());
		detail.findViewById(R.id.ib_sharenews).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ApiUrls.NEWS_DETAIL_URL + "302", clipboard.getText().toString());
		assertEquals("复制成功", toastText());
	}

	@Test
	public void loadingMoreKeepsTheRowsShownAndRefreshReloads() {
		ProfessorLatestTrendsActivity trends = open(ProfessorLatestTrendsActivity.class, expert("2001"));
		View pullView = trends.findViewById(R.id.pulltorefresh_lv_more_dongtai);
		ListView list = (ListView) trends.findViewById(R.id.lv_more_dongtai);
		pull(pullView, -400);
		settle();
		assertEquals(4, list.getAdapter().getCount());
		pull(pullView, 400);
		settle();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("在区域经济论坛作主旨报告", rowText(list, 0, R.id.tv_title_news_list));
	}
}
