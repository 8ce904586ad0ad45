/*
 * Opens the Sina share screen with the question text after saving a screenshot of the detail
 * screen, then closes the share popup.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;

import java.io.File;

class ShareSinaClickListener implements View.OnClickListener {
    final AskDetailActivity activity;

    ShareSinaClickListener(AskDetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShareSinaActivity.class);
        intent.putExtra("content", activity.question.getContent_text().toString());

        // The screenshot is written to the shared screenshot path before the share activity is
        // started.
        Bitmap bmp = CommonFunction.takeScreenShot(activity);
        File file = new File(ImageLoader.getScreenshotPath());
        ImageLoader.saveBitmap(bmp, file);
        activity.startActivity(intent);
        activity.sharePopup.dismiss();
    }
}
