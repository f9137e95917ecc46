/*
 * Hosts a DataDetailAlreadyBuyFragment in the layout_alreadybuy container; there is no start
 * helper, so callers build their own intent and extras.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.DataDetailAlreadyBuyFragment;

public class DataDetailAlreadyBuyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datadetailalreadybuy);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Each onCreate puts a new fragment in via replace.
		transaction.replace(R.id.layout_alreadybuy, new DataDetailAlreadyBuyFragment());
		transaction.commit();
	}
}
