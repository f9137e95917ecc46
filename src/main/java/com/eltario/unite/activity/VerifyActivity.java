/*
 * Verification screen that hosts a VerifyFragment. start launches it for a result under
 * requestCode and passes no extras. onCreate stores the instance in the static activity field, so
 * other code can reach the running screen.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.VerifyFragment;

/**
 * 
 * 验证界面
 * 
 *
 */
public class VerifyActivity extends BaseActivity {

	public static int requestCode = 15143;

	/**
	 * Every onCreate sets this to the newest instance, and nothing in this class clears it.
	 */
	public static Activity activity;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, VerifyActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_verify);

		// Assigned before the fragment transaction, so the field is already set by the time the
		// fragment attaches.
		VerifyActivity.activity = this;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		VerifyFragment verifyFragment = new VerifyFragment();
		fragmentTransaction.replace(R.id.layout_verify, verifyFragment);
		fragmentTransaction.commit();
	}
}
