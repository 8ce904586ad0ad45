/*
 * Closes the protocol activity when the attached view is clicked.
 */
package com.brivafen.ask;

import android.view.View;

class ProtocolCloseListener implements View.OnClickListener {
	final ProtocolActivity activity;
	ProtocolCloseListener(ProtocolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
