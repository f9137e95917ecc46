package com.eltario.unite.activity;

import android.widget.GridView;
import android.widget.LinearLayout;

import com.eltario.unite.meta.ProfessorLatestNewsAll;
import com.eltario.unite.network.AuthCallback;
import com.google.gson.Gson;

class LatestNewsCallback implements AuthCallback {
	final ProcessorActivity activity;

	LatestNewsCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		activity.professorNews = new Gson().fromJson(json, ProfessorLatestNewsAll.class);
		if ("1".equals(activity.professorNews.getStatus())) {
			if (activity.professorNews.data.models != null) {
				activity.newsItems = activity.professorNews.data.models;
				activity.expertAdapter = new LatestNewsAdapter(activity,
						activity.getApplicationContext(), activity.newsItems);
				// The grid is a single row. Its width is columnCount × newsItemWidth and its
				// height wraps content. For example, 3 columns of 200 px give 600 px.
				activity.newsGrid.setLayoutParams(new LinearLayout.LayoutParams(
						activity.columnCount * activity.newsItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
				activity.newsGrid
						.setColumnWidth(activity.screenWidth / activity.columnCount);
				// Each column keeps the width set above.
				activity.newsGrid.setStretchMode(GridView.NO_STRETCH);
				// One column per item keeps all the news in one horizontal row.
				activity.newsGrid.setNumColumns(activity.expertAdapter.getCount());
				activity.newsGrid.setAdapter(activity.expertAdapter);
			}

		}
	}
}
