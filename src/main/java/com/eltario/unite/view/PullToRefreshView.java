/*
 * Places a state line above and below its first child and turns drags past the child's top or end
 * into refreshes. onInterceptTouchEvent takes a gesture only after startPull confirms a pull.
 * onTouchEvent then updates the hint and, on a release past threshold, marks that end refreshing
 * and calls its listener. The host later clears the flag with one of the complete methods.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表(ListView, GridView或ScrollView)的下拉刷新/上拉加载布局: pulling down at the top
 * calls the header listener, pulling up at the end calls the footer listener. A line of text
 * above or below the list tells the state until the refresh is completed.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Pull distance a release must reach, 60 dp in pixels; at density 2 it is 120 px, and the
	 * state lines get 30 px of padding above and below.
	 */
	private final int threshold;
	private final int touchSlop;
	private View content;
	private TextView header;
	private TextView footer;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;
	private String lastUpdated;
	private float downY;
	/** 1 while pulling down, -1 while pulling up, 0 otherwise. */
	private int pulling;
	private boolean headerRefreshing;
	private boolean footerRefreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		if (content != null) {
			// The child gets height 0 and weight 1 so it fills whatever room the two state lines
			// leave; the cast expects the child's params to be this LinearLayout's.
			LayoutParams params = (LayoutParams) content.getLayoutParams();
			params.height = 0;
			params.weight = 1;
		}
		// The child was read at index 0 before this insert, so the final order is header, child,
		// footer.
		header = stateLine();
		addView(header, 0);
		footer = stateLine();
		addView(footer);
	}

	private TextView stateLine() {
		TextView line = new TextView(getContext());
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, threshold / 4, 0, threshold / 4);
		line.setTextColor(Color.DKGRAY);
		line.setVisibility(GONE);
		return line;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	/** Shown under the header's state from now on; it also ends a header refresh. */
	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		showState();
	}

	public void onHeaderRefreshComplete(String lastUpdated) {
		setLastUpdated(lastUpdated);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		showState();
	}

	public void onRefreshComplete() {
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	private void show(TextView line, String state) {
		line.setText(line == header && lastUpdated != null ? state + "\n" + lastUpdated : state);
		line.setVisibility(VISIBLE);
	}

	/** The state lines show only a refresh that is under way. */
	private void showState() {
		show(header, "正在刷新...");
		header.setVisibility(headerRefreshing ? VISIBLE : GONE);
		show(footer, "正在加载...");
		footer.setVisibility(footerRefreshing ? VISIBLE : GONE);
	}

	/** Starts a pull when the list is moved past its top or end, with a listener for that end. */
	private boolean startPull(float dy) {
		// The direction is fixed once per gesture: after pulling is set, moves the other way do
		// not switch it until a new ACTION_DOWN resets it to 0.
		if (pulling == 0 && content != null) {
			// With a slop of 16 px, a move of +20 px while the child cannot scroll up starts a
			// header pull; +10 px starts nothing.
			if (dy > touchSlop && !content.canScrollVertically(-1) && onHeaderRefreshListener != null) {
				pulling = 1;
			} else if (dy < -touchSlop && !content.canScrollVertically(1) && onFooterRefreshListener != null) {
				pulling = -1;
			}
		}
		return pulling != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = 0;
			return false;
		}
		// Intercepting takes the rest of the gesture away from the child, so only a confirmed pull
		// is taken and ordinary scrolls stay with the list.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = 0;
			// Returning true on down keeps the later events of a gesture no child consumed coming
			// to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (startPull(dy)) {
				// With a 120 px threshold, dy 80 shows the pull hint and dy 130 the release hint.
				boolean far = Math.abs(dy) >= threshold;
				if (pulling > 0) {
					show(header, far ? "松开刷新" : "下拉刷新");
				} else {
					show(footer, far ? "松开加载更多" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			// The listener is known to be non-null here, because startPull only sets pulling when
			// that end's listener exists.
			if (pulling > 0 && dy >= threshold) {
				headerRefreshing = true;
				onHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pulling < 0 && -dy >= threshold) {
				footerRefreshing = true;
				onFooterRefreshListener.onFooterRefresh(this);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			pulling = 0;
			showState();
			return true;
		default:
			return true;
		}
	}
}
