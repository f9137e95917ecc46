/*
 * Shows a MyMessageFragment; start is the entry point and carries two integers in the intent's
 * extras.
 */
package com.eltario.unite.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.eltario.unite.R;
import com.eltario.unite.fragment.MyMessageFragment;

public class MyMessageActivity extends BaseActivity {
	public static void start(Activity activity, int tag, int fromTag) {
		Intent intent = new Intent(activity, MyMessageActivity.class);
		Bundle bundle = new Bundle();
		// Keys are "tag" and "fromtag"; onCreate does not read them, so they stay on the intent.
		bundle.putInt("tag", tag);
		bundle.putInt("fromtag", fromTag);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymessage);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// A new fragment is installed with replace on every onCreate.
		transaction.replace(R.id.layout_mymessage, new MyMessageFragment());
		transaction.commit();
	}
}
