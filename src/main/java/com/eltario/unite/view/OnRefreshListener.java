/*
 * RefreshListView calls one method for each released pull and shows progress until
 * onRefreshComplete.
 */
package com.eltario.unite.view;

/**
 * RefreshListView的回调: 下拉刷新和加载更多
 */
public interface OnRefreshListener {

	void OnPullDownRefresh();

	void onLoadingMore();
}
