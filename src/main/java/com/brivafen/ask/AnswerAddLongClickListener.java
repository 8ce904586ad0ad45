/*
 * Long-press handler that opens the recording popup. Returning false leaves the long press
 * unconsumed, so a normal click can still follow.
 */
package com.brivafen.ask;

import android.view.View;

class AnswerAddLongClickListener implements View.OnLongClickListener {

	final AnswerAddActivity activity;

	AnswerAddLongClickListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.showRecordPopup();
		return false;
	}
}
