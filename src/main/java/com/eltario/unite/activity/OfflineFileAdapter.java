/*
 * Check list of offline-download categories. Row count, names and checked states all come from the
 * OfflineDownload activity's categoryCount, categoryNames and selectedCategories.
 */
package com.eltario.unite.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltario.unite.R;

public class OfflineFileAdapter extends BaseAdapter {
	final OfflineDownload activity;

	protected OfflineFileAdapter(OfflineDownload offlinedownload) {
		activity = offlinedownload;
	}

	@Override
	public int getCount() {
		// categoryCount must not exceed the lengths of both arrays, since each row indexes them
		// directly.
		return activity.categoryCount;
	}

	@Override
	public Object getItem(int i) {
		return activity.categoryNames[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		OfflineFileViewHolder holder = null;
		if (view == null) {
			holder = new OfflineFileViewHolder(this);
			view = LayoutInflater.from(activity.getApplicationContext())
					.inflate(R.layout.item_offline_download, viewgroup, false);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			view.setTag(holder);
		} else {
			holder = (OfflineFileViewHolder) view.getTag();
		}
		holder.name.setText(activity.categoryNames[i]);
		// The listener is replaced before setChecked, so any change setChecked fires goes to this
		// row's own position and writes back the value it already holds.
		holder.checkBox.setOnCheckedChangeListener(new FileCheckChangeListener(
				this, i));
		holder.checkBox.setChecked(activity.selectedCategories[i]);
		return view;
	}
}
