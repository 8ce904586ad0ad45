/*
 * Launches the system camera from the photo menu and then closes the menu.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener {
    final AskActivity activity;

    CameraCaptureListener(AskActivity activity)
    {
        this.activity = activity;

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When external storage is present, the photo is written to the shared picture path;
        // otherwise no output file is requested.
        if (CommonFunction.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageLoader.getPicturePath())));
        }

        // TYPE_CAMERA tags the result so the activity can tell it apart from other results.
        activity.startActivityForResult(intent, AskActivity.TYPE_CAMERA);
        activity.photoMenu.dismiss();
    }
}
