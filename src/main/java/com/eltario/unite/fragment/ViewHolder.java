/*
 * Holds one list row's image view and three text views, found once at inflation so that recycled
 * rows skip the lookups.
 */
package com.eltario.unite.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView imageView_item_datalist;
	TextView textView_item_datalist_from;
	TextView textView_item_datalist_title;
	TextView textView_item_datalist_sale;
	final DataListAdapter adapter;

	ViewHolder(DataListAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
