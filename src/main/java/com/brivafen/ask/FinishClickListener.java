/*
 * Closes the feedback activity when the attached view is clicked, which returns to the previous
 * screen.
 */
package com.brivafen.ask;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final FeedbackActivity activity;
	FinishClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
