/*
 * Registration screen that hosts a RegisterFragment in its layout. The static start helper puts
 * the SMS code, phone number and country code into the extras and launches the screen for a result
 * under requestCode. The caller can then match the reply in onActivityResult.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.RegisterFragment;

/**
 * 
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity {

	/**
	 * Public and not final, so start uses whatever value it holds at launch time.
	 */
	public static int requestCode = 15141;

	public static void start(Activity activity, String smsCode,String phoneNum,String countrycode) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("smscode", smsCode);
		bundle.putString("phoneNum",phoneNum);
		bundle.putString("countrycode",countrycode);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		RegisterFragment registerFragment = new RegisterFragment();
		// replace clears anything already in the container before the fragment is added.
		fragmentTransaction.replace(R.id.layout_register, registerFragment);
		fragmentTransaction.commit();
	}
}
