/*
 * Opens the detail screen for the tapped work, passing its article id under the "id" key.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class MasterworksItemClickListener implements AdapterView.OnItemClickListener {
	final MasterworksActivity activity;

	MasterworksItemClickListener(MasterworksActivity professormorework) {
		activity = professormorework;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent = new Intent(activity.getApplicationContext(),
				DatadetailActivity.class);
		Bundle bundle = new Bundle();
		// The position indexes activity.works, which the works callback replaces or extends, so
		// that list must match the adapter's rows.
		bundle.putString("id", activity.works.get(i).article_id);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
