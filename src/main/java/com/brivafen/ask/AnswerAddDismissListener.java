/*
 * Click handler that only dismisses the activity's popup window, which must already exist when it
 * fires.
 */
package com.brivafen.ask;

import android.view.View;

class AnswerAddDismissListener implements View.OnClickListener {

	final AnswerAddActivity activity;

	AnswerAddDismissListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
	}
}
