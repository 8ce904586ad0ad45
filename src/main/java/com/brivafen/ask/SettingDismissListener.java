/*
 * Closes the dialog it was built with when clicked; the settings activity stays open.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class SettingDismissListener implements View.OnClickListener {
	private final Dialog dialog;
	final SettingActivity activity;
	SettingDismissListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
