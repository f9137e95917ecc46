/*
 * Settings screen that only places a new SettingFragment into its container layout.
 */
package com.eltario.unite.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.SettingFragment;

/**
 * 设置页面
 * 
 * 
 */

public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setting);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		SettingFragment settingFragment = new SettingFragment();
		// replace clears anything already in the container before the fragment is added.
		fragmentTransaction.replace(R.id.layout_setting, settingFragment);
		fragmentTransaction.commit();

	}
}
