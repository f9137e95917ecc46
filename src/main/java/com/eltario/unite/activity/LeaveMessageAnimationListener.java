/*
 * Finishes the leave-message activity once its hide animation ends; the start and repeat callbacks
 * do nothing.
 */
package com.eltario.unite.activity;

import android.view.animation.Animation;

class LeaveMessageAnimationListener implements Animation.AnimationListener {
	final ProfessorLeaveMessageActivity activity;

	LeaveMessageAnimationListener(ProfessorLeaveMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
