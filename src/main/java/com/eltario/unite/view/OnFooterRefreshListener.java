/*
 * PullToRefreshView calls this when an upward pull at the list end passes its threshold and is
 * released.
 */
package com.eltario.unite.view;

/**
 * 上拉加载更多的回调
 */
public interface OnFooterRefreshListener {

	void onFooterRefresh(PullToRefreshView view);
}
