/*
 * Caches the image, title and author views of one works row; the adapter stores it as the row's
 * tag.
 */
package com.eltario.unite.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MasterworksViewHolder {
	public ImageView image;
	public TextView title;
	public TextView author;
	final MasterworksActivity activity;

	MasterworksViewHolder(MasterworksActivity professormorework) {
		activity = professormorework;
	}
}
