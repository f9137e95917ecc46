/*
 * Click handler that finishes the BaseActivity it was built with, whatever view was clicked.
 */
package com.eltario.unite.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
	final BaseActivity activity;

	FinishOnClickListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
