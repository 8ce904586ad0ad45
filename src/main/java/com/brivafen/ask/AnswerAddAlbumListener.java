/*
 * Launches the system image picker when the popup item is tapped, then closes the activity's
 * popupWindow.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Popup item that picks a picture from the album. Request code 0 identifies the pick in the result.
 */
class AnswerAddAlbumListener implements View.OnClickListener {

	final AnswerAddActivity activity;

	AnswerAddAlbumListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The chosen image comes back to AnswerAddActivity's result callback, tagged with request
		// code 0.
		activity.startActivityForResult(intent, 0);
		activity.popupWindow.dismiss();
	}
}
