/*
 * Switches the home screen's tabs by hiding and showing fragments rather than replacing them. The
 * constructor adds every fragment to the container in one transaction and leaves only the first
 * visible. Each later checked-change event maps the checked button's id to its index among the
 * group's children and swaps which fragment is visible.
 */
package com.eltario.unite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Tabs of the home screen: the i-th button of the radio group shows the i-th fragment in the
 * container. It registers itself on the group, so its owner need not keep it.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {
	private List<Fragment> fragments;
	private RadioGroup tabGroup;
	private FragmentManager fragmentManager;
	private int fragmentContentId;
	/**
	 * Index of the fragment now shown. It starts at 0, matching the one fragment the constructor
	 * leaves visible.
	 */
	private int currentTab;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments, int fragmentContentId, RadioGroup tabGroup) {
		this.fragments = fragments;
		this.tabGroup = tabGroup;
		this.fragmentManager = fragmentManager;
		this.fragmentContentId = fragmentContentId;
		// Every tab is added at start and all but the first hidden, so the tabs' receivers (the
		// Mine header's login and logout) listen from the first screen on.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			ft.add(fragmentContentId, fragments.get(i));
			if (i > 0) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
		tabGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Needs the group's children and the fragments list in the same order, with at least as
		// many fragments as buttons. A cleared group (-1) matches no child, and re-checking the
		// current tab changes nothing.
		for (int i = 0; i < tabGroup.getChildCount(); i++) {
			if (tabGroup.getChildAt(i).getId() == checkedId && i != currentTab) {
				fragmentManager.beginTransaction().hide(fragments.get(currentTab))
						.show(fragments.get(i)).commit();
				currentTab = i;
			}
		}
	}
}
