/*
 * Main screen: four tab fragments go to FragmentTabAdapter with the footer radio group and the
 * fl_main container. It also starts JPush, forwards pause and resume to it, offers a progress
 * dialog, and quits only on two back presses within two seconds.
 */
package com.eltario.unite.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.eltario.unite.R;
import com.eltario.unite.adapter.FragmentTabAdapter;
import com.eltario.unite.fragment.DataFragment;
import com.eltario.unite.fragment.MineFragment;
import com.eltario.unite.fragment.NewsFragment;
import com.eltario.unite.fragment.UniteFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
	private List<Fragment> fragments;
	private RadioGroup footerGroup;
	ProgressDialog progressDialog;
	/**
	 * Time of the last back press that showed the exit hint; 0 means none yet.
	 */
	private long lastBackTime = 0;

	private void setupFragments() {
		// Only the adapter's construction matters here; the reference is not kept.
		@SuppressWarnings("unused")
		FragmentTabAdapter listTabAdapter = new FragmentTabAdapter(
				getSupportFragmentManager(), fragments, R.id.fl_main,
				footerGroup);
	}

	@Override
	public void dismissProgress() {

		progressDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		footerGroup = (RadioGroup) findViewById(R.id.main_footer_rgs);
		// List order is the order passed to the adapter: news, unite, data, then mine.
		fragments = new ArrayList<Fragment>();
		fragments.add(new NewsFragment());// 新闻
		fragments.add(new UniteFragment());
		fragments.add(new DataFragment());// 数据
		fragments.add(new MineFragment());// 我
		setupFragments();

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this); // 初始化 JPush

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms with lastBackTime 0 gives 10000 > 2000, so the hint
			// shows and lastBackTime becomes 10000; a press at 11500 gives 1500, so the activity
			// finishes and the process exits.
			if ((System.currentTimeMillis() - lastBackTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	public void showProgress(Context context, String message) {
		// A new dialog replaces the field on each call, so dismissProgress acts only on the latest
		// one.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}
}
