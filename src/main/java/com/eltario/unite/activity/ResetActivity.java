/*
 * Password-reset screen that hosts a ResetFragment. The static start helper passes the SMS code,
 * phone number and country code as extras and launches the screen for a result under requestCode,
 * in the same way as the registration screen.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.ResetFragment;

/**
 * 重置页面
 * 
 *
 */
public class ResetActivity extends BaseActivity {

	/**
	 * Public and not final, so start uses whatever value it holds at launch time.
	 */
	public static int requestCode=15151;
	
	public static void start(Activity activity, String smsCode,String phoneNum,String countrycode){
		Intent intent = new Intent(activity,ResetActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("smscode",smsCode);
		bundle.putString("phoneNum",phoneNum);
		bundle.putString("countrycode",countrycode);
		intent.putExtras(bundle);
		// The result comes back to the calling activity's onActivityResult under this request
		// code.
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		ResetFragment resetFragment = new ResetFragment();
		fragmentTransaction.replace(R.id.layout_reset, resetFragment);
		fragmentTransaction.commit();
	}
}
