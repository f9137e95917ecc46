/*
 * Handles the follow-status reply for an expert and first closes the progress dialog. On status
 * "1", relation_status picks the follow button's image and the following flag, and the button is
 * then shown.
 */
package com.eltario.unite.activity;

import android.view.View;
import android.widget.Toast;

import com.eltario.unite.R;
import com.eltario.unite.meta.isFocusBean;
import com.eltario.unite.network.AuthCallback;
import com.google.gson.Gson;

class FocusStatusCallback implements AuthCallback {
	final ProcessorActivity activity;

	FocusStatusCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		activity.dismissDialog();
		isFocusBean isFocus = new Gson().fromJson(json,
				isFocusBean.class);
		if ("1".equals(isFocus.getStatus())) {
			if (isFocus.data.relation_status) {
				activity.focusButton
						.setBackgroundResource(R.drawable.cancelfocux);
				activity.following = true;
				activity.focusButton.setVisibility(View.VISIBLE);
			} else {
				activity.following = false;
				activity.focusButton.setBackgroundResource(R.drawable.focux_selector);
				// When the expert is not followed, unfollowExpert is also called before the button
				// is shown.
				activity.unfollowExpert();
				activity.focusButton.setVisibility(View.VISIBLE);
			}
		} else if ("0".equals(isFocus.getStatus())) {
			Toast.makeText(activity.getApplicationContext(), "初始化信息", 200)
					.show();
		} else {
			Toast.makeText(activity.getApplicationContext(), "请稍后再试", 200)
					.show();
		}

	}
}
