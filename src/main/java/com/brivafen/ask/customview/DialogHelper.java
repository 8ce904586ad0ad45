/*
 * Builds and immediately shows an AlertDialog with a title, a custom content view and positive and
 * negative buttons, and returns the shown dialog.
 */
package com.brivafen.ask.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 建立可定制的对话框
 * 
 */
public final class DialogHelper {
	
	public static AlertDialog createDialog(Context context, String title,
			View view, String positiveButton, String negativeButton,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		// Returns null without building anything when the context is a finishing Activity, so
		// callers must check the result; any other context always gets a dialog.
		if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
			return null;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		builder.setPositiveButton(positiveButton, positiveListener);
		builder.setNegativeButton(negativeButton, negativeListener);

		AlertDialog dialog = builder.create();
		dialog.show();
		return dialog;
	}
}
