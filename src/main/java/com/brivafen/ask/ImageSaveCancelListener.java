/*
 * Closes ImageActivity's popupWindow when its cancel view is tapped, and does nothing else.
 */
package com.brivafen.ask;

import android.view.View;

class ImageSaveCancelListener implements View.OnClickListener {
	final ImageActivity activity;
	ImageSaveCancelListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.popupWindow.dismiss();
	}
}
