/*
 * Shows a short toast from any thread by posting it to the activity's UI thread with the
 * application context. A null activity or an empty message shows nothing.
 */
package com.brivafen.ask.util;

import android.app.Activity;
import android.text.TextUtils;

public class ToastUtil {

	public static void showToast(final Activity activity, final String message) {
		if (activity == null || TextUtils.isEmpty(message)) {
			return;
		}
		
		activity.runOnUiThread(new ToastRunnable(activity.getApplication(), message));
	}

}
