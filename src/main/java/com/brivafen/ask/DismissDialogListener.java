/*
 * A click listener that only dismisses the dialog it was built with, taking no action on
 * AskDetailActivity.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {
	final AskDetailActivity activity;
	private final Dialog dialog;

	DismissDialogListener(AskDetailActivity activity, Dialog dialog) {
		this.activity = activity;

		this.dialog = dialog;
	}

	public void onClick(View view) {
		dialog.dismiss();
	}

}
