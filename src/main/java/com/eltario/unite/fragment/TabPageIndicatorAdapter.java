/*
 * Serves a list of child fragments as ViewPager pages, reading tab titles and per-page category
 * arguments from the owning UniteFragment's titlelist and categoryList by position.
 * instantiateItem adds a fragment to the given FragmentManager the first time its page is needed
 * and attaches the fragment's view to the pager. That view is also the page key compared in
 * isViewFromObject.
 */
package com.eltario.unite.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

class TabPageIndicatorAdapter extends PagerAdapter {
	private List<BaseFragment> list;
	private final FragmentManager mFragmentManager;
	final UniteFragment uniteFragment;

	public TabPageIndicatorAdapter(UniteFragment uniteFragment, List list,
			FragmentManager fragmentManager) {

		this.uniteFragment = uniteFragment;
		this.list = list;
		this.mFragmentManager = fragmentManager;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the view is detached; the fragment stays added, so a later instantiateItem skips
		// the transaction and reuses its view.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The index wraps by the title count: with three titles, position 4 reads title 1.
		return uniteFragment.titlelist.get(position % uniteFragment.titlelist.size())
				.toString();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment child = list.get(position);
		// Arguments are set only before the first add; a fragment already added keeps its earlier
		// arguments and view.
		if (!child.isAdded()) {
			Bundle args = new Bundle();

			// The category at the same index is passed under "category", so categoryList must be
			// at least as long as list.
			args.putString("category", uniteFragment.categoryList.get(position)
					.toString());

			child.setArguments(args);

			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			transaction.add(child, child.getClass().getName());
			transaction.commitAllowingStateLoss();
			// Running the add at once creates the fragment's view before getView is read below.
			mFragmentManager.executePendingTransactions();
		}

		// A view that still has a parent is not added again.
		if (child.getView().getParent() == null) {
			container.addView(child.getView());
		}

		return child.getView();

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
