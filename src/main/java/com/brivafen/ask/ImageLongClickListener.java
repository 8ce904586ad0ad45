/*
 * Opens the save popup on a long press of the image and returns true, so the long click is
 * consumed.
 */
package com.brivafen.ask;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
	final ImageActivity activity;
	ImageLongClickListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.showSavePopup();
		return true;
	}
}
