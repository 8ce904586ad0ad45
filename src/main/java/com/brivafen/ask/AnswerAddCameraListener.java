/*
 * Launches the system camera and closes the activity's popup. When external storage is present,
 * the photo is written to ImageLoader.getPicturePath() through EXTRA_OUTPUT. The result returns to
 * the activity under request code 1.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;

import java.io.File;

class AnswerAddCameraListener implements View.OnClickListener {

	final AnswerAddActivity activity;

	AnswerAddCameraListener(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		if (CommonFunction.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					ImageLoader.getPicturePath())));
		}
		activity.startActivityForResult(intent, 1);
		activity.popupWindow.dismiss();
	}
}
