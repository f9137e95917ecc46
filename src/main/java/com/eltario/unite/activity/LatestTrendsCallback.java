/*
 * Handles a page of latest news for the trends list. It ends the pull-to-refresh animation, parses
 * the reply, replaces or extends newsList, stamps the update time on success and rebuilds the list
 * view.
 */
package com.eltario.unite.activity;

import com.eltario.unite.meta.ProfessorLatestNewsAll;
import com.eltario.unite.meta.ProfessorLatestNewsAll.ProfessorLatestNewsmodels;
import com.eltario.unite.network.AuthCallback;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

class LatestTrendsCallback implements AuthCallback {
	final ProfessorLatestTrendsActivity activity;

	LatestTrendsCallback(ProfessorLatestTrendsActivity trendsActivity) {
		activity = trendsActivity;
	}

	@Override
	public void getIOAuthCallBack(String result) {
		// The refresh indicator stops first, so it ends even when the reply status is not "1".
		activity.pullToRefreshView.onRefreshComplete();
		activity.newsBean = new Gson().fromJson(result, ProfessorLatestNewsAll.class);
		// A refresh starts the list afresh; when isRefreshing is set (load more), models are
		// appended to the rows already shown.
		if (!activity.isRefreshing) {
			activity.newsList = new ArrayList<ProfessorLatestNewsmodels>();
		}
		if ("1".equals(activity.newsBean.getStatus())) {
			if (activity.newsBean.data.models != null) {
				if (activity.isRefreshing) {
					activity.newsList.addAll(activity.newsBean.data.models);
				} else {
					activity.newsList = activity.newsBean.data.models;
				}
				// The time label uses the device clock, formatted as hours, minutes and seconds.
				activity.pullToRefreshView.setLastUpdated(
						"最后一次更新:"
								+ (new SimpleDateFormat("HH:mm:ss"))
										.format(new Date()));
			}
		}
		// initListView runs for every reply, including failures, which after a refresh show an
		// empty list.
		activity.initListView();
	}
}
