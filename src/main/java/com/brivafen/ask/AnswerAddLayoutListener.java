/*
 * On every global layout pass, dismisses the activity's popup if it is showing. A popup that is
 * null or hidden is left alone.
 */
package com.brivafen.ask;

import android.view.ViewTreeObserver;

class AnswerAddLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final AnswerAddActivity activity;

	AnswerAddLayoutListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		}
	}
}
