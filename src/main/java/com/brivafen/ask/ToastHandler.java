/*
 * Shows the activity's filePath text as a long toast for any message, so the background save
 * reports its result on this handler's thread.
 */
package com.brivafen.ask;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final ImageActivity activity;
	ToastHandler(ImageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(activity, activity.filePath, Toast.LENGTH_LONG).show();
	}
}
