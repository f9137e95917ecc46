/*
 * The state lines are added as header and footer rows at construction. onTouchEvent watches every
 * gesture but still passes it to ListView, so the list keeps scrolling. ACTION_DOWN records
 * whether the list sat at its top or end. Moves toward that edge update a hint, and a release past
 * threshold sets refreshing or loading and calls the listener; the rows stay shown until
 * onRefreshComplete.
 */
package com.eltario.unite.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView. Row 0 is its header (the pull-down state line), the last row
 * its footer; both stay empty until pulled. Pulling down at the top calls OnPullDownRefresh,
 * pulling up at the end calls onLoadingMore; onRefreshComplete hides the state again.
 */
public class RefreshListView extends ListView {

	private final int threshold;
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener onRefreshListener;
	private boolean headerEnabled = true;
	private boolean footerEnabled = true;
	private float downY;
	private boolean atTop;
	private boolean atEnd;
	private boolean refreshing;
	private boolean loading;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels; at density 3 this is 180 px, and each state line gets 45 px of padding.
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = stateLine(true);
		footer = stateLine(false);
	}

	private TextView stateLine(boolean top) {
		TextView line = new TextView(getContext());
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, threshold / 4, 0, threshold / 4);
		line.setTextColor(Color.DKGRAY);
		line.setVisibility(GONE);
		// The line sits in a layout of its own, so the row takes no room while the line is gone.
		LinearLayout row = new LinearLayout(getContext());
		row.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if (top) {
			// The false flag keeps the state rows from being selected or clicked as items.
			addHeaderView(row, null, false);
		} else {
			addFooterView(row, null, false);
		}
		return line;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
	}

	public void setFooterEnabled(boolean enabled) {
		footerEnabled = enabled;
	}

	public void onRefreshComplete() {
		refreshing = false;
		loading = false;
		showState();
	}

	/** The state lines show only a refresh or load that is under way. */
	private void showState() {
		header.setText("正在刷新...");
		header.setVisibility(refreshing ? VISIBLE : GONE);
		footer.setText("正在加载...");
		footer.setVisibility(loading ? VISIBLE : GONE);
	}

	private void show(TextView line, String state) {
		line.setText(state);
		line.setVisibility(VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		// These are computed before the switch from the stored downY; ACTION_DOWN ignores them and
		// resets downY, atTop and atEnd for the new gesture, so only gestures that began at an
		// edge can pull.
		boolean down = onRefreshListener != null && headerEnabled && atTop && dy > 0;
		boolean up = onRefreshListener != null && footerEnabled && atEnd && dy < 0;
		boolean far = Math.abs(dy) >= threshold;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			atTop = !canScrollVertically(-1);
			atEnd = !canScrollVertically(1);
			break;
		case MotionEvent.ACTION_MOVE:
			if (down) {
				show(header, far ? "松开刷新" : "下拉刷新");
			} else if (up) {
				show(footer, far ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
			// With a 120 px threshold, a release 150 px below a start at the top refreshes, while
			// one 100 px below only hides the hint.
			if (down && far) {
				refreshing = true;
				onRefreshListener.OnPullDownRefresh();
			} else if (up && far) {
				loading = true;
				onRefreshListener.onLoadingMore();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			showState();
			// Clearing the edge flags ends the pull, so stray moves before the next down show
			// nothing.
			atTop = false;
			atEnd = false;
			break;
		default:
			break;
		}
		// super always runs, so the ListView keeps scrolling and handling clicks during a pull.
		return super.onTouchEvent(ev);
	}
}
