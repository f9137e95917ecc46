/*
 * Opens the news detail screen for a tapped row. It passes the item's news id, its title and a
 * full image URL built from the expert id.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class LatestTrendsItemClickListener implements AdapterView.OnItemClickListener {
	final ProfessorLatestTrendsActivity activity;

	LatestTrendsItemClickListener(
			ProfessorLatestTrendsActivity professorLatestTrendsActivity) {
		activity = professorLatestTrendsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		Intent intent = new Intent(activity.getApplicationContext(),
				ProfessorLatestNewsDetailActivity.class);
		Bundle bundle = new Bundle();
		// The position indexes newsList directly, so the list must match the rows the adapter
		// shows.
		bundle.putString("news_id", activity.newsList
				.get(i).news_id);
		bundle.putString("title", activity.newsList
				.get(i).title);
		String url = activity.newsList.get(i).img_url;
		// Same URL layout as the news grid: base path, expert id, a slash, then the image path.
		String imgurl = "http://u1.pic.service.example/data/"
				+ activity.expertId + "/" + url;
		bundle.putString("imageurlprofessornews", imgurl);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
