/*
 * Closes the image viewer activity when the attached view is clicked.
 */
package com.brivafen.ask;

import android.view.View;

class ImageCloseClickListener implements View.OnClickListener {
	final ImageActivity activity;
	ImageCloseClickListener(ImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
