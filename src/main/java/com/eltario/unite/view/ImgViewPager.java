/*
 * Touch interception goes to ViewPager, but the IllegalArgumentException that it can throw during
 * multi-touch is caught; that event then counts as not intercepted, so the child image keeps it.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的ViewPager; 双指缩放图片时 ViewPager 会因触点下标越界抛异常, 这里忽略它
 */
public class ImgViewPager extends ViewPager {

	public ImgViewPager(Context context) {
		super(context);
	}

	public ImgViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
