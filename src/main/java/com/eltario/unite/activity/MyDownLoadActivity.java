/*
 * Reuses the favorite screen's layout and container id but fills the container with a
 * MyDownLoadFragment.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.MyDownLoadFragment;

public class MyDownLoadActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorate);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace puts a fresh fragment in favorate_activity on each onCreate.
		transaction.replace(R.id.favorate_activity, new MyDownLoadFragment());
		transaction.commit();
	}

}
