/*
 * Hosts a PayFragment in the layout_pay container and consumes no key presses itself while
 * skipping default key handling.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.eltario.unite.R;
import com.eltario.unite.fragment.PayFragment;

public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_pay, new PayFragment());
		ft.commit();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skipping super.onKeyDown means the activity's default key handling, including the back
		// key, never runs.
		return false;
	}
}
