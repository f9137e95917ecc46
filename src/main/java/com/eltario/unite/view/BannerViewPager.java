/*
 * Adds nothing beyond the constructors used from code and from XML, so it behaves exactly like
 * ViewPager.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 资讯列表顶部的图片轮播
 */
public class BannerViewPager extends ViewPager {

	public BannerViewPager(Context context) {
		super(context);
	}

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
