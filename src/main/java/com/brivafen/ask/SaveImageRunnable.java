/*
 * Runs off the UI thread to write the shown bitmap into the save directory, record it in
 * MediaStore as a PNG, and broadcast a media scan for the file path. It stores a success or
 * failure message in the activity's filePath. It then posts a message to the activity's handler,
 * which shows that text.
 */
package com.brivafen.ask;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.brivafen.ask.util.ImageLoader;

import java.io.IOException;

class SaveImageRunnable implements Runnable {
	final ImageActivity activity;
	SaveImageRunnable(ImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			BitmapDrawable bd=(BitmapDrawable)activity.imageView.getDrawable();
			activity.saveBitmap(bd.getBitmap(), activity.fileName);
			ContentValues values = new ContentValues();
            String filePath = ImageLoader.getSaveDir()+activity.fileName;
            values.put(MediaStore.Images.ImageColumns.DATA,filePath);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "ask");
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
            Uri uri = Uri.parse("file:///" + filePath);
            Intent broadcastIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(broadcastIntent);
			activity.filePath = "保存成功";
		} catch (IOException e) {
			activity.filePath = "图片失败";
			e.printStackTrace();
		}
		// The handler is signalled on both the success path and the IOException path, so the
		// stored message is shown either way.
		activity.handler.sendMessage(activity.handler.obtainMessage());
	}
}
