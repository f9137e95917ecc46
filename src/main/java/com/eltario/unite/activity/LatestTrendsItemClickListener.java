package com.eltario.unite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eltario.unite.meta.ProfessorLatestNewsAll.ProfessorLatestNewsmodels;

class LatestTrendsItemClickListener implements AdapterView.OnItemClickListener {
	final ProfessorLatestTrendsActivity activity;

	LatestTrendsItemClickListener(
			ProfessorLatestTrendsActivity professorLatestTrendsActivity) {
		activity = professorLatestTrendsActivity;
	}

	/**
	 * Position i indexes newsList, so it must match the rows on screen. The detail screen gets the
	 * news id, title and a full image URL.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		Intent i1 = new Intent(activity.getApplicationContext(),
				ProfessorLatestNewsDetailActivity.class);
		Bundle b = new Bundle();
		b.putString("news_id", ((ProfessorLatestNewsmodels) activity.newsList
				.get(i)).news_id);
		b.putString("title", ((ProfessorLatestNewsmodels) activity.newsList
				.get(i)).title);
		String url = ((ProfessorLatestNewsmodels) activity.newsList.get(i)).img_url;
		// This URL scheme must stay in step with LatestNewsAdapter, or the detail image differs
		// from the grid thumbnail.
		String imgurl = "http://u1.pic.service.example/data/"
				+ activity.expertId + "/" + url;
		b.putString("imageurlprofessornews", imgurl);
		i1.putExtras(b);
		activity.startActivity(i1);
	}
}
