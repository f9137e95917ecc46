/*
 * Hosts the expert news-detail fragment. onCreate inflates a container layout and swaps in a new
 * ProfessorLatestNewsDeatilFragment. finish removes every view from the window's decor view before
 * closing normally.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.eltario.unite.R;
import com.eltario.unite.fragment.ProfessorLatestNewsDeatilFragment;

public class ProfessorLatestNewsDetailActivity extends BaseActivity {

	@Override
	public void finish() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		// Views are removed before super.finish rather than after, so the window is already empty
		// while the activity closes.
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail_activity);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// commit is asynchronous, so the fragment attaches only after onCreate returns.
		fragmentTransaction.replace(R.id.newsdetail_activity, new ProfessorLatestNewsDeatilFragment());
		fragmentTransaction.commit();
		
	}
}
