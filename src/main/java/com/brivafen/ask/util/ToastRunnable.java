/*
 * Runnable that shows a short toast with a fixed context and message, for posting to the UI
 * thread.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

	private final Context context;
	private final String message;

	ToastRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

}
