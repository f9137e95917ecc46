/*
 * Turns the news list of ProfessorLatestTrendsActivity into rows showing a thumbnail, a title and
 * a formatted time. Recycled rows are reused through a ViewHolder kept in the row's tag. Each
 * thumbnail URL is built from the activity's expert id, and the image is loaded with the
 * activity's loader and display options.
 */
package com.eltario.unite.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.ProfessorLatestNewsAll;
import com.eltario.unite.util.DateUtil;

import java.util.List;

/**
 * 专家动态listview适配器
 * 
 */
public class ProfessorNewsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, so changes made to the caller's list show up after the
	 * adapter is told the data changed.
	 */
	private List<ProfessorLatestNewsAll.ProfessorLatestNewsmodels> newsList;
	final ProfessorLatestTrendsActivity activity;

	/**
	 * The list parameter is a raw List, assigned without a type check. Context is a separate
	 * argument, and the activity passes itself for both.
	 */
	public ProfessorNewsAdapter(ProfessorLatestTrendsActivity activity,
			List newsList, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		// Throws if the list is null, so the adapter must not be built before the list exists.
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row brings its holder in
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder(this.activity);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_dummy_fragment, null, true);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.iv_news_list_item);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title_news_list);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_time_news_list);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		String title = newsList.get(position).title;
		String time = newsList.get(position).creattime;
		// 专家创建动态时候的图片id
		String img_url = newsList.get(position).img_url;
		// 专家的id
		String expertId = this.activity.expertId;

		// The URL is a fixed base path followed by the expert id and the image name. For example,
		// expert 7 with image a.jpg ends in /data/7/a.jpg.
		activity.imageLoader.displayImage("http://u1.pic.example/data/"
				+ expertId + "/" + img_url, holder.thumbnail,
				this.activity.imageOptions);
		// 设置标题文字
		holder.titleView.setText(title);
		// 设置新闻时间
		time = DateUtil.formatTime(time);
		holder.timeView.setText(time);
		return convertView;

	}
}
