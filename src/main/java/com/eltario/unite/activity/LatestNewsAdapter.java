/*
 * Grid adapter for an expert's latest news. Each cell shows an image loaded from a URL built from
 * the expert id and the item's image path, plus the item's title.
 */
package com.eltario.unite.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eltario.unite.R;
import com.eltario.unite.meta.ProfessorLatestNewsAll.ProfessorLatestNewsmodels;
import com.eltario.unite.view.CYTextView;

import java.util.List;

class LatestNewsAdapter extends BaseAdapter {
	final ProcessorActivity activity;
	private List<ProfessorLatestNewsmodels> newsList;

	public LatestNewsAdapter(
			ProcessorActivity professoractivity, Context context,
			List list) {
		activity = professoractivity;
		newsList = list;
	}

	@Override
	public int getCount() {
		// newsList must be non-null; the count is its size.
		return newsList.size();
	}

	@Override
	public Object getItem(int i) {
		return newsList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		// Cells are recycled: a new view is inflated, and its holder is stored as the tag, only
		// when no view is passed in.
		LatestNewsViewHolder holder = null;
		if (null == view) {
			view = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.item_fragment_professor_latest_news_gv,
							null);
			holder = new LatestNewsViewHolder(
					this);
			holder.photo = (ImageView) view
					.findViewById(R.id.iv_professor_latest_news_photos);
			holder.title = (CYTextView) view
					.findViewById(R.id.tv_professor_latest_nest_title);
			view.setTag(holder);
		} else {
			holder = (LatestNewsViewHolder) view.getTag();
		}
		String photoUrl;
		// Example: expert id 42 and img_url a.jpg give the base path followed by 42/a.jpg.
		photoUrl = (new StringBuilder(
				"http://u1.pic.service.example/data/")).append(activity.expertId).append("/")
				.append(newsList.get(i).img_url)
				.toString();
		// The image loader is handed the recycled ImageView on every bind, so each cell shows the
		// image for its current position.
		activity.imageLoader.displayImage(photoUrl, holder.photo);
		holder.title.setDisplayText(newsList.get(i).title);
		return view;
	}
}
