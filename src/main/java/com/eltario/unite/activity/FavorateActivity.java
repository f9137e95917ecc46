/*
 * Hosts the FavorateFragment, creating it only when the fragment manager doesn't already hold one
 * in the favorate_activity container.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.FavorateFragment;

public class FavorateActivity extends BaseActivity {

	/**
	 * The hosted fragment, either the restored one or the newly added one.
	 */
	FavorateFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorate);
		// After a recreation the fragment manager has already restored the fragment.
		fragment = (FavorateFragment) getSupportFragmentManager().findFragmentById(R.id.favorate_activity);
		if (fragment == null) {
			fragment = new FavorateFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// add is enough here because the null check means the container holds no fragment yet.
			transaction.add(R.id.favorate_activity, fragment);
			transaction.commit();
		}
	}

}
