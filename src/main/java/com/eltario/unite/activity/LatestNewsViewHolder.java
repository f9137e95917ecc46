/*
 * Caches the photo and title views of one news grid cell, stored as the cell's tag.
 */
package com.eltario.unite.activity;

import android.widget.ImageView;

import com.eltario.unite.view.CYTextView;

class LatestNewsViewHolder {
	final LatestNewsAdapter adapter;
	ImageView photo;
	CYTextView title;

	LatestNewsViewHolder(LatestNewsAdapter latestnewsadapter) {
		adapter = latestnewsadapter;
	}
}
