/*
 * From settings, starts UpdateService with the app name resource id as titleId and the given
 * download URL, then dismisses the update dialog; the service runs on after the dialog is gone.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brivafen.service.UpdateService;
import com.shouyouzhuanjia.app.R;

class SettingUpdateListener implements View.OnClickListener {
	private final Dialog dialog;
	final SettingActivity activity;
	SettingUpdateListener(SettingActivity activity, String url, Dialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	private final String url;

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity,UpdateService.class);
		i.putExtra("titleId", R.string.app_name);
		i.putExtra("download_url", url);
		activity.startService(i);
		dialog.dismiss();
	}
}
