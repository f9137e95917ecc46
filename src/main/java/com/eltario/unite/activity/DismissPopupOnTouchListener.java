/*
 * Touch handler that closes the activity's message popup as soon as a finger goes down on the
 * view.
 */
package com.eltario.unite.activity;

import android.view.MotionEvent;
import android.view.View;

class DismissPopupOnTouchListener implements View.OnTouchListener {
	final ProcessorActivity activity;

	DismissPopupOnTouchListener(ProcessorActivity processoractivity) {
		activity = processoractivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.messagePopup.dismiss();
			break;
		}
		// Returning true consumes every touch event, so the view's own touch handling never runs
		// for any action.
		return true;
	}
}
