/*
 * Dismisses the Dialog given to the constructor when its view is tapped, with no other effect on
 * the IndexActivity.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
	final IndexActivity activity;
	UpdateCancelListener(IndexActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	private final Dialog dialog;

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
