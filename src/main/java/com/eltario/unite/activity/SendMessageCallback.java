/*
 * Handles the server's reply to a leave-message post. The JSON is parsed into
 * ProfessorLeaveMessageBean. When status is 1, it shows the success toast, sends
 * MyMessageFragment.MESSAGE_ACTION as a local broadcast so that listeners can reload messages, and
 * starts the activity's hide animation, which ends in finish. Any other status shows the failure
 * toast and leaves the panel open.
 */
package com.eltario.unite.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.eltario.unite.R;
import com.eltario.unite.fragment.MyMessageFragment;
import com.eltario.unite.meta.ProfessorLeaveMessageBean;
import com.eltario.unite.network.AuthCallback;
import com.eltario.unite.util.ToastUtils;

class SendMessageCallback implements AuthCallback {
	final ProfessorLeaveMessageActivity activity;

	SendMessageCallback(ProfessorLeaveMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void getIOAuthCallBack(String responseString) {
		// Gson returns null for an empty reply, and bean.getStatus would then throw.
		ProfessorLeaveMessageBean bean = new Gson().fromJson(responseString,
				ProfessorLeaveMessageBean.class);
		String status = bean.getStatus();
		// Putting the literal first means a null status counts as a failure instead of throwing.
		if ("1".equals(status)) {
			ToastUtils.showCustomToast(this.activity.getApplicationContext(),
					300, R.layout.toast_send_succeed, -100);
			// 留言成功后更新本地留言列表
			Intent i = new Intent();
			i.setAction(MyMessageFragment.MESSAGE_ACTION);
			// A local broadcast stays inside this app's process.
			LocalBroadcastManager lbm = LocalBroadcastManager
					.getInstance(this.activity.getApplicationContext());
			lbm.sendBroadcast(i);
			// Reuses the activity's own hide animation, so a successful send closes the screen
			// just like a tap does.
			this.activity.layout.startAnimation(this.activity.hideAnimation);
		} else {
			ToastUtils.showCustomToast(this.activity.getApplicationContext(),
					300, R.layout.toast_send_failed, -100);
		}
	}

}
