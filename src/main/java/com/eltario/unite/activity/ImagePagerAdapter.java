/*
 * Pager adapter over a fixed list of prebuilt views. Each page adds its view to the container and
 * returns that same view as the page key, so isViewFromObject compares by identity.
 */
package com.eltario.unite.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	final ShowWebImageActivity activity;

	public ImagePagerAdapter(ShowWebImageActivity showWebImageActivity,
			ArrayList views, Context context) {
		activity = showWebImageActivity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing by position assumes the list is unchanged since the page was instantiated.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
