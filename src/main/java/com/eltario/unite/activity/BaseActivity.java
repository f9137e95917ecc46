/*
 * Base class for most activities in this package, giving them a shared back button, title setter
 * and loading dialogs. onCreate registers the activity with the ScreenUtil singleton, and
 * onBackPressed removes an entry from it once the framework has handled the press. callBack and
 * setTitle look up views by id, so a subclass must call setContentView before either. Only one
 * loading dialog and one progress dialog are tracked at a time.
 */
package com.eltario.unite.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltario.unite.R;
import com.eltario.unite.util.ScreenUtil;
import com.eltario.unite.widget.LoadingDialogs;

/**
 * Activity的基类
 * 
 * 
 */
public class BaseActivity extends FragmentActivity {

	private RelativeLayout back;
	private Dialog dialog;
	private ProgressDialog progressDialog;

	/**
	 * 后退按钮
	 */
	public void callBack() {
		// Throws a NullPointerException if the current layout has no view with id back.
		this.back = (RelativeLayout) this.findViewById(R.id.back);
		this.back.setOnClickListener(new FinishOnClickListener(this));
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public void dismissProgress() {

		// Needs showProgress to have run first, because until then the field is null.
		this.progressDialog.dismiss();
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Keeps the ScreenUtil list in step with the addActivity call made in onCreate.
		ScreenUtil.getInstance().removeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenUtil.getInstance().addActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置当前Activity的标题
	 * 
	 * @param title
	 *            需要设置的标题
	 */
	public void setTitle(String title) {
		TextView text = (TextView) this.findViewById(R.id.tv_title_bar_title);
		text.setText(title);
	}

	public void showDialog(Context context, String msg) {

		// Each call overwrites the stored dialog, so dismissDialog reaches only the newest one.
		dialog = LoadingDialogs.createLoadingDialog(context, msg);
		dialog.show();
	}

	public void showProgress(Context context, String msg) {

		this.progressDialog = new ProgressDialog(context);
		// Touching outside will not close the dialog, but the back key still can.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		this.progressDialog.show();
	}

}
