/*
 * Hosts a DataDetailFragment and publishes the running activity through a static Context field.
 */
package com.eltario.unite.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.DataDetailFragment;

public class DatadetailActivity extends BaseActivity {
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, so the static reference already points to this
		// activity when the fragment is attached; a later instance overwrites it.
		instance = this;
		setContentView(R.layout.datadetail_activity);
  	    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
  	    transaction.replace(R.id.datadetail_activity, new DataDetailFragment());
  	    transaction.commit();
	}
    /**
     * Holds the most recently created instance as a plain Context.
     */
    public static Context instance;

	
}
