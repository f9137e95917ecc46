/*
 * Handles the reply to an unfollow request and closes the dialog. While focusPending is set, a
 * success restores the follow image, shows a cancel toast and clears following.
 */
package com.eltario.unite.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.eltario.unite.R;
import com.eltario.unite.meta.FocusBean;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.ToastUtils;

class UnfollowCallback implements AuthCallback {
	final ProcessorActivity activity;

	UnfollowCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		activity.dismissDialog();
		FocusBean focusBean = new Gson().fromJson(json, FocusBean.class);
		if ("1".equals(focusBean.getStatus())) {
			if (activity.focusPending) {
				activity.focusButton
						.setBackgroundResource(R.drawable.focux_selector);
				ToastUtils.showCustomToast(activity.getApplicationContext(),
						500, R.layout.toast_focus_cancel, -100);
				activity.following = false;
			}
		} else if (activity.focusPending) {
			Toast.makeText(activity.getApplicationContext(),
					"当前已经取消关注成功，请稍后再试！", 200).show();
			activity.following = false;
		}

	}
}
