/*
 * Search screen that only places a new SearchFragment into its container layout.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.SearchFragment;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		SearchFragment searchFragment = new SearchFragment();
		// The fragment goes into the search_activity container, which must exist in
		// activity_search.
		fragmentTransaction.replace(R.id.search_activity, searchFragment);
		fragmentTransaction.commit();
	}

}
