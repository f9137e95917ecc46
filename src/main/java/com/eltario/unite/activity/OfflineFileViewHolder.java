/*
 * Holds the name label and checkbox of one offline-download row, kept as that row's tag.
 */
package com.eltario.unite.activity;

import android.widget.CheckBox;
import android.widget.TextView;

class OfflineFileViewHolder {
	final OfflineFileAdapter adapter;
	public TextView name;
	public CheckBox checkBox;

	OfflineFileViewHolder(OfflineFileAdapter offlinefileadapter) {
		adapter = offlinefileadapter;
	}
}
