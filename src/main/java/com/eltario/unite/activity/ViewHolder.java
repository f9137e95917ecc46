/*
 * Holds one news row's thumbnail, title and time views, so ProfessorNewsAdapter can refill a
 * recycled row without looking them up again.
 */
package com.eltario.unite.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView titleView;
	public ImageView thumbnail;
	public TextView timeView;
	final ProfessorLatestTrendsActivity activity;

	ViewHolder(ProfessorLatestTrendsActivity activity) {
		this.activity = activity;
	}
}
