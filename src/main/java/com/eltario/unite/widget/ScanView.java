/*
 * Holds one adapter page plus a page-number label and rebuilds both on each showPage.
 * dispatchTouchEvent first passes every event to the page, then treats a down/up pair with little
 * movement as a tap and turns by the half it landed in.
 */
package com.eltario.unite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a PageContentAdapter one page at a time: a tap on the right half turns to the next page,
 * one on the left half back; the page number stands at the bottom.
 */
public class ScanView extends FrameLayout {

	private PageContentAdapter adapter;
	private int current;
	private TextView pageNumber;
	private float downX, downY;

	public ScanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageNumber = new TextView(context);
		pageNumber.setTextColor(0xFF222222);
	}

	public void setAdapter(PageContentAdapter adapter) {
		this.adapter = adapter;
		showPage(0);
	}

	private void showPage(int position) {
		// All children are removed and the label is added last, so it draws on top of the page.
		removeAllViews();
		current = position;
		if (position < adapter.getCount()) {
			addView(adapter.getView(position));
		}
		// Pages are numbered from 1, so the third of five shows 3/5, and an empty adapter shows
		// 1/0.
		pageNumber.setText((position + 1) + "/" + adapter.getCount());
		addView(pageNumber, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** A tap (not a scroll of the page) turns the page. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		super.dispatchTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				&& Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20) {
			turn(event.getX());
		}
		return true;
	}

	private void turn(float x) {
		if (adapter == null) {
			return;
		}
		if (x > getWidth() / 2 && current + 1 < adapter.getCount()) {
			showPage(current + 1);
		} else if (x <= getWidth() / 2 && current > 0) {
			showPage(current - 1);
		}
	}
}
