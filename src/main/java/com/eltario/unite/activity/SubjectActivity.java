/*
 * Subject screen that only places a new ClassifyFragment into its container layout.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.ClassifyFragment;

/**
 * 课题页面
 * 
 * 
 */

public class SubjectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_subject);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		ClassifyFragment classifyFragment = new ClassifyFragment();
		// The fragment goes into the layout_subject_activity container, which must exist in
		// activity_subject.
		fragmentTransaction.replace(R.id.layout_subject_activity, classifyFragment);
		fragmentTransaction.commit();
	}
}
