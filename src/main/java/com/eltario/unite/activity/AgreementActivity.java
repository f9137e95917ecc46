/*
 * Hosts a single AgreementFragment in the layout_agreement container; the static start helper
 * launches it from any activity without extras.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.AgreementFragment;

public class AgreementActivity extends BaseActivity {

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, AgreementActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// replace discards whatever fragment the container already holds, so each onCreate
		// installs a fresh instance, recreation included.
		transaction.replace(R.id.layout_agreement, new AgreementFragment());
		transaction.commit();

	}

}
