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
	private RadioGroup rgs;
	private FragmentManager fragmentManager;
	private int fragmentContentId;
	private int currentTab;

	public FragmentTabAdapter(FragmentManager fragmentManager,
			List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentManager = fragmentManager;
		this.fragmentContentId = fragmentContentId;
		// The first tab shows at start; the others are added when first chosen.
		fragmentManager.beginTransaction()
				.add(fragmentContentId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId && i != currentTab) {
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.hide(fragments.get(currentTab));
				if (!fragment.isAdded()) {
					ft.add(fragmentContentId, fragment);
				}
				ft.show(fragment).commit();
				currentTab = i;
			}
		}
	}
}
