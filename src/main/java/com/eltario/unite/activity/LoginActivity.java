/*
 * Opens the login screen. start launches this activity from any other activity, and onCreate
 * inflates the layout and puts a new LoginFragment in the container, so all login work happens in
 * that fragment.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.LoginFragment;

/**
 * 登录界面: shell screen whose only content is a LoginFragment placed in R.id.layout_login.
 */
public class LoginActivity extends BaseActivity {

	/**
	 * Starts with no extras; the screen closes itself after a successful login.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		// replace removes whatever the container already holds. A recreated activity, whose
		// fragment manager restores the old fragment, therefore still ends with a single
		// LoginFragment.
		fragmentTransaction.replace(R.id.layout_login, new LoginFragment());
		fragmentTransaction.commit();
	}
}
