/*
 * Handles the reply to leaving a message for an expert. It shows a success or failure toast,
 * closes the progress dialog and the message popup, and on success sends a local broadcast.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.eltario.unite.R;
import com.eltario.unite.fragment.MyMessageFragment;
import com.eltario.unite.meta.ProfessorLeaveMessageBean;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.ToastUtils;
import com.google.gson.Gson;

class LeaveMessageCallback implements AuthCallback {
	final ProcessorActivity activity;

	LeaveMessageCallback(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public void getIOAuthCallBack(String json) {
		ProfessorLeaveMessageBean messageBean = new Gson().fromJson(json, ProfessorLeaveMessageBean.class);
		// On success an intent with MESSAGE_ACTION is built. Both branches close the dialog and the
		// popup.
		if ("1".equals(messageBean.getStatus())) {
			ToastUtils.showCustomToast(activity.getApplicationContext(), 300,
					R.layout.toast_send_succeed, -100);
			Intent messageIntent = new Intent();
			messageIntent
					.setAction(MyMessageFragment.MESSAGE_ACTION);
			// LocalBroadcastManager delivers only within this app, to receivers registered for
			// MESSAGE_ACTION.
			LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(messageIntent);
			activity.dismissDialog();
			activity.messagePopup.dismiss();
		} else {
			ToastUtils.showCustomToast(activity.getApplicationContext(), 300,
					R.layout.toast_send_failed, -100);
			activity.dismissDialog();
			activity.messagePopup.dismiss();
		}
	}
}
