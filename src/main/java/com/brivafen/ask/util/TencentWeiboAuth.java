/*
 * Static sign-in helper with shared state. register stores one listener, auth shows a progress
 * dialog and reports onStart to that listener, and dismiss closes the dialog. Both the listener
 * and the dialog are static, so a later register or auth replaces the earlier one.
 */
package com.brivafen.ask.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Tencent Weibo client sign-in. It needs the Tencent Weibo client, which this device does not
 * have, so auth reports onStart and the caller signs in on the web instead.
 */
public class TencentWeiboAuth {

	private static AuthListener callback;

	private static ProgressDialog progressDialog;

	/**
	 * Keeps the callback that auth reports to.
	 */
	public static void register(Context context, long appKey, String appSecret, AuthListener listener) {
		// Only the listener is kept; the other parameters are not used.
		callback = listener;
	}

	/**
	 * Shows a progress dialog over a running activity and calls onStart.
	 */
	public static void auth(Context context, String account) {
		// ProgressDialog.show needs an activity window, so any other context, or an activity that
		// is finishing, gets no dialog.
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			progressDialog = ProgressDialog.show(context, "", "请稍候...");
		}
		if (callback != null) {
			callback.onStart();
		}
	}

	/**
	 * Closes the progress dialog if it is showing.
	 */
	public static void dismiss(Context context) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that a later dismiss does nothing and the dialog's activity is no longer
		// referenced.
		progressDialog = null;
	}
}
