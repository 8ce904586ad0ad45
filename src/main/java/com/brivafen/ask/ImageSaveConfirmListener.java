/*
 * Confirms saving the shown image: if its drawable holds a bitmap, the activity's save runnable
 * runs on a new thread; the popup closes in either case.
 */
package com.brivafen.ask;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ImageSaveConfirmListener implements View.OnClickListener {
	final ImageActivity activity;
	ImageSaveConfirmListener(ImageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		BitmapDrawable bd=(BitmapDrawable)activity.imageView.getDrawable();
		if(bd.getBitmap()!=null){
		   new Thread(activity.saveRunnable).start();
		}
		activity.popupWindow.dismiss();
	}
}
