/*
 * Handles the reply to a follow request and closes the dialog. While focusPending is set, a
 * success switches the button to the cancel image, shows a custom toast and sets following.
 */
package com.eltario.unite.activity;

import android.widget.Toast;

import com.eltario.unite.R;
import com.eltario.unite.meta.FocusBean;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.ToastUtils;
import com.google.gson.Gson;

class FollowCallback implements AuthCallback {
	final ProcessorActivity activity;

	FollowCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		activity.dismissDialog();
		FocusBean focusBean = new Gson().fromJson(json, FocusBean.class);
		// Success needs both status "1" and a logged-in user; otherwise a pending request shows a
		// text toast and still marks the expert as followed.
		if ("1".equals(focusBean.getStatus()) && activity.loggedIn) {
			if (activity.focusPending) {
				activity.focusButton
						.setBackgroundResource(R.drawable.cancelfocux);
				ToastUtils.showCustomToast(activity.getApplicationContext(),
						500, R.layout.toast_focus_succeed, -100);
				activity.following = true;
			}

		} else if (activity.focusPending) {
			Toast.makeText(activity.getApplicationContext(), "当前已关注，请稍后再试", 200)
					.show();
			activity.following = true;
		}
	}
}
