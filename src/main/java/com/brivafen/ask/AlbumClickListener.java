/*
 * Opens the system image picker over external media when the photo menu item is tapped, and closes
 * the activity's photoMenu.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Photo menu item that picks a picture from the album. Request code 0 identifies the pick in the result.
 */
class AlbumClickListener implements View.OnClickListener {
    final AskActivity activity;

    AlbumClickListener(AskActivity activity)
    {
        this.activity = activity;

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back through the activity's result callback, tagged with
        // AskActivity.TYPE_ALBUM.
        activity.startActivityForResult(intent, AskActivity.TYPE_ALBUM);
        activity.photoMenu.dismiss();
    }
}
