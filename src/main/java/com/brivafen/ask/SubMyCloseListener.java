/*
 * Click handler whose only action is finishing the SubMyActivity screen.
 */
package com.brivafen.ask;

import android.view.View;

class SubMyCloseListener implements View.OnClickListener {

	final SubMyActivity activity;

	SubMyCloseListener(final SubMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
