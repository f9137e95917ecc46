/*
 * Base class for the app's fragments, holding title-bar helpers, one loading dialog, one progress
 * dialog and custom toasts. callBack and setTitle expect the inflated view to contain R.id.back
 * and R.id.tv_title_bar_title. showDialog pairs with dismissDialog, and showProgress pairs with
 * dismissProgress.
 */
package com.eltario.unite.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltario.unite.R;
import com.eltario.unite.widget.LoadingDialogs;

public class BaseFragment extends Fragment {
	private Dialog dialog;
	private ProgressDialog progressDialog;
	private RelativeLayout back;

	public void callBack(View view) {
		// The back bar finishes the whole host activity, not just this fragment.
		back = (RelativeLayout) view.findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	public void setTitle(View view, String title) {
		TextView tv_title = (TextView) view
				.findViewById(R.id.tv_title_bar_title);
		tv_title.setText(title);
	}

	public void dismissDialog() {
		// Does nothing if showDialog never created a dialog.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	public void dismissProgress() {
		// Needs showProgress to have run first, because progressDialog starts as null.
		progressDialog.dismiss();
	}

	public void dismissProgress(OnposeListener onposeListener) {
		// Only runs the given listener; no dialog is touched.
		onposeListener.listener();
	}

	interface OnposeListener {

		void listener();
	}

	public void showDialog(Context context, String message) {
		// A null context, such as getActivity() on a detached fragment, skips the dialog and keeps
		// any earlier reference.
		if (context != null) {
			dialog = LoadingDialogs.createLoadingDialog(context, message);

			dialog.show();
		}
	}

	public void showProgress(Activity cxt, String message) {
		// Dismisses any earlier progress dialog before replacing it, so at most one is tracked.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(cxt);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void showToast(Activity cxt, int duration, int layout, int showY) {
		View view = LayoutInflater.from(cxt).inflate(layout, null);
		Toast toast = new Toast(cxt);
		// Centred vertically, then shifted by showY pixels on the y axis.
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, showY);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}

	public void showToast(Activity cxt, int duration, int bgResacc,
			String message, int showY) {
		// Always uses the toast_collection_ok layout; bgResacc becomes the icon's background and
		// message fills the text.
		View view = LayoutInflater.from(cxt).inflate(
				R.layout.toast_collection_ok, null);
		ImageView iv_icon = (ImageView) view
				.findViewById(R.id.imageView_icon_toast);
		TextView tv_message = (TextView) view
				.findViewById(R.id.textView_show_message);
		iv_icon.setBackgroundResource(bgResacc);
		tv_message.setText(message);
		Toast toast = new Toast(cxt);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, showY);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
}
