/*
 * Holds a MyWorkersFragment in the layout_myworkers container; it has no start helper and reads no
 * extras.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.MyWorkersFragment;

public class MyWorkersActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myworkers);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// New fragment on every onCreate via replace.
		transaction.replace(R.id.layout_myworkers, new MyWorkersFragment());
		transaction.commit();
	}
}
