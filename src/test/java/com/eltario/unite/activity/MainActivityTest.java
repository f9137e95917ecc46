/*
 * Robolectric tests of the main screen's footer tabs and of the WeChat entry activity. The tab
 * test builds MainActivity, checks the footer's four radio buttons and their labels, then clicks
 * each one and uses shown() to find which fragment of the fl_main container is on screen. The
 * entry test checks that WXEntryActivity without extras starts MainActivity and finishes, and that
 * an extInfo extra comes back as a toast.
 */
package com.eltario.unite.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eltario.unite.AppTestBase;
import com.eltario.unite.R;
import com.eltario.unite.fragment.DataFragment;
import com.eltario.unite.fragment.MineFragment;
import com.eltario.unite.fragment.NewsFragment;
import com.eltario.unite.fragment.UniteFragment;
import com.eltario.unite.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithFourTabsEachShowingItsFragment() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		RadioGroup footer = (RadioGroup) activity.findViewById(R.id.main_footer_rgs);
		assertEquals(4, footer.getChildCount());
		// Before any click, the first tab's fragment is the one displayed.
		assertTrue(shown(activity) instanceof NewsFragment);
		String[] words = { "新闻", "专家", "数据", "我" };
		Class<?>[] tabs = { NewsFragment.class, UniteFragment.class, DataFragment.class, MineFragment.class };
		// Visiting 3, 1, 2 and then 0 reaches every tab, and the first tab is reached by switching
		// back to it rather than only through the starting state.
		for (int i : new int[] { 3, 1, 2, 0 }) {
			RadioButton button = (RadioButton) footer.getChildAt(i);
			assertEquals(words[i], button.getText().toString());
			button.performClick();
			settle();
			assertEquals(tabs[i], shown(activity).getClass());
		}
	}

	@Test
	public void weChatEntryStartsTheAppOrShowsItsMessage() {
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		// With no extras the entry screen hands over to MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());
		// The extra's text is what the toast is expected to show.
		Intent shared = new Intent().putExtra("extInfo", "news/302");
		Robolectric.buildActivity(WXEntryActivity.class, shared).setup();
		assertEquals("news/302", ShadowToast.getTextOfLatestToast());
	}

	/** The one fragment of the container whose view is on screen. */
	private static Fragment shown(MainActivity activity) {
		Fragment visible = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// A fragment counts only if it belongs to fl_main, has a view and that view is
			// actually shown.
			if (f.getId() == R.id.fl_main && f.getView() != null && f.getView().isShown()) {
				// The test fails if two fragments of the container are on screen at once.
				assertEquals(null, visible);
				visible = f;
			}
		}
		// This is null when nothing in fl_main is on screen, and the instanceof and class checks
		// then fail.
		return visible;
	}
}
