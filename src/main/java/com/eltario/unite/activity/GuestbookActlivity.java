/*
 * Hosts a GuestbookFragment in layout_guestbook; there is no start helper, so callers build the
 * intent themselves.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.GuestbookFragment;

public class GuestbookActlivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guestbook);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace installs a new fragment each time onCreate runs.
		transaction.replace(R.id.layout_guestbook, new GuestbookFragment());
		transaction.commit();
	}

}
