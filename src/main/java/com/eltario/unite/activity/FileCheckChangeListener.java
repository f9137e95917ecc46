/*
 * Checkbox listener for one offline-download row. It records the new state in the activity's
 * selection array, rebuilds the whole selection as a string and saves it through UserSessionStore.
 */
package com.eltario.unite.activity;

import android.widget.CompoundButton;

import com.eltario.unite.widget.UserSessionStore;

class FileCheckChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final OfflineFileAdapter adapter;
	private final int position;

	FileCheckChangeListener(OfflineFileAdapter offlinefileadapter, int i) {
		adapter = offlinefileadapter;
		// position is fixed when the adapter binds the row, so it indexes selectedCategories for
		// that row.
		position = i;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		adapter.activity.selectedCategories[position] = Boolean
				.valueOf(flag);
		// Store every checkbox state as '1' (checked) or '0', one character per entry
		String s = "";
		// Example: three categories with only the second checked give "010"; the string length
		// equals categoryCount.
		for (int i = 0; i < adapter.activity.categoryCount; i++) {
			s = (new StringBuilder(String.valueOf(s))).append(
					adapter.activity.selectedCategories[i]
							.booleanValue() ? '1' : '0').toString();
		}
		adapter.activity.offdownloadListChecked = s;

		UserSessionStore
				.setOffdownloadListChecked(adapter.activity.offdownloadListChecked);
	}
}
