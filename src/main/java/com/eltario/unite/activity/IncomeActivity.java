/*
 * Opened through start with no extras, it does nothing but place an IncomeFragment into the
 * layout_income container.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.IncomeFragment;

public class IncomeActivity extends BaseActivity {
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, IncomeActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Each onCreate, recreation included, swaps in a new IncomeFragment instance via replace.
		transaction.replace(R.id.layout_income, new IncomeFragment());
		transaction.commit();
	}

}
