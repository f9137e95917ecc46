/*
 * PullToRefreshView calls this on release of a downward pull past threshold; the header then stays
 * shown until onHeaderRefreshComplete.
 */
package com.eltario.unite.view;

/**
 * 下拉刷新的回调
 */
public interface OnHeaderRefreshListener {

	void onHeaderRefresh(PullToRefreshView view);
}
