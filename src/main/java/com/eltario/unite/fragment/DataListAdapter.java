/*
 * Binds DataModel rows to a list, reusing recycled rows through a ViewHolder kept in each row's
 * tag. Row images load through the owning DataListFragment's image loader and display options, so
 * the fragment must set those up before any row is drawn.
 */
package com.eltario.unite.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.meta.DataModel;

import java.util.List;

class DataListAdapter extends BaseAdapter {

	private Context context;
	private List<DataModel> list;
	/**
	 * Provides the shared image loader and options that getView reads.
	 */
	final DataListFragment fragment;

	public DataListAdapter(DataListFragment fragment, Context context,
			List<DataModel> list) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the item itself.
		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		DataModel data = list.get(postion);
		ViewHolder holder;
		View view = null;
		// A row is inflated only when there is no recycled view. Its holder is stored as the tag
		// so that a later reuse reads it back instead of finding the views again.
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_datalist, null, false);

			holder.imageView_item_datalist = (ImageView) view
					.findViewById(R.id.imageView_item_datalist);
			holder.textView_item_datalist_title = (TextView) view
					.findViewById(R.id.textView_item_datalist_title);
			holder.textView_item_datalist_from = (TextView) view
					.findViewById(R.id.textView_item_datalist_from);
			holder.textView_item_datalist_sale = (TextView) view
					.findViewById(R.id.textView_sale);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		fragment.imageLoader.displayImage(data.getImg_url(),
				holder.imageView_item_datalist, fragment.options);
		holder.textView_item_datalist_from.setText(data.getExpert_name());
		holder.textView_item_datalist_title.setText(data.getArticle_title());
		// price arrives in hundredths of the displayed unit
		Double sale=Double.valueOf(data.getPrice()) / 100;
		holder.textView_item_datalist_sale.setText(sale.toString());

		return view;
	}

}
