/*
 * Send click handler: disables submit, then passes the typed text and the shared bitmap to the
 * activity's uploadImage.
 */
package com.brivafen.ask;

import android.view.View;

class ShareSinaSendListener implements View.OnClickListener {

	final ShareSinaActivity activity;

	ShareSinaSendListener(final ShareSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.submitButton.setEnabled(false);
		activity.uploadImage(activity.shareContent.getText().toString(),
				activity.shareBitmap);
	}
}
