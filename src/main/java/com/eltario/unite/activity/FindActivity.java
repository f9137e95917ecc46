/*
 * Launched through start, this screen's only work is putting a FindFragment into the layout_find
 * container of activity_find.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.FindFragment;

public class FindActivity extends BaseActivity {
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, FindActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Committed in onCreate, so the fragment is attached as part of the activity's first
		// start.
		transaction.replace(R.id.layout_find, new FindFragment());
		transaction.commit();
	}

}
