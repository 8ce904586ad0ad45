/*
 * Shows one image from the image_url extra in a ScaleImageView and hands taps and long presses to
 * ImageCloseClickListener and ImageLongClickListener. showSavePopup builds a save/cancel popup in
 * code with its own listeners. saveBitmap writes a JPEG under ImageLoader's save directory, and
 * fileName, picked in onCreate, is kept for that save.
 */
package com.brivafen.ask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivafen.ask.customview.ScaleImageView;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.shouyouzhuanjia.app.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageActivity extends Activity {

	String imageUrl;
	ScaleImageView imageView;
	
	PopupWindow popupWindow;

	
	final void showSavePopup() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#52BEA6"));
		
		// Both text buttons share this params with weight 1, so they split the popup's height left
		// after the 2-high divider equally.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(0));
		btnParams.weight = 1;
		
		TextView save = new TextView(this);
		save.setLayoutParams(btnParams);
		save.setText("保存图片");
		save.setGravity(Gravity.CENTER);
		save.setTextColor(Color.WHITE);
		save.setBackgroundResource(R.drawable.btn_grey_selector);
		save.setOnClickListener(new ImageSaveConfirmListener(this));
		
		View divider = new View(this);
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(2));
		divider.setLayoutParams(dividerParams);
		divider.setBackgroundColor(Color.parseColor("#359D82"));
		
		TextView cancel = new TextView(this);
		cancel.setLayoutParams(btnParams);
		cancel.setText("取消");
		cancel.setGravity(Gravity.CENTER);
		cancel.setTextColor(Color.WHITE);
		cancel.setBackgroundResource(R.drawable.btn_grey_selector);
		cancel.setOnClickListener(new ImageSaveCancelListener(this));
		
		layout.addView(save);
		layout.addView(divider);
		layout.addView(cancel);

		popupWindow = new PopupWindow(layout, CommonFunction.getZoomX(218), CommonFunction.getZoomX(195));
		popupWindow.setFocusable(true);
		// A background drawable is set so that, together with setOutsideTouchable, a touch outside
		// the popup can dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(imageView, Gravity.CENTER, 0, 0);
	}

	String fileName = "";
	String filePath;


	public void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
		File f = new File(ImageLoader.getSaveDir());
		if (!f.exists()) {
			f.mkdir();
		}
		// The path is the save directory string with the name appended directly, so getSaveDir
		// must end with a separator; mkdir above creates only the last directory level.
		f = new File(ImageLoader.getSaveDir() + fileName);
		BufferedOutputStream bos =new BufferedOutputStream(new FileOutputStream(f));
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	Runnable saveRunnable = new SaveImageRunnable(this);
	Handler handler = new ToastHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img);
		imageView = (ScaleImageView) findViewById(R.id.div_main);

		imageView.setOnClickListener(new ImageCloseClickListener(this));
		imageView.setOnLongClickListener(new ImageLongClickListener(this));

		imageUrl = getIntent().getStringExtra("image_url");
		// For example, Math.random() returning 0.1234567 gives 1234567.jpg; the name is fixed when
		// the screen is created, so saving twice writes the same file.
		fileName = String.valueOf((int) (Math.random() * 10000000)) + ".jpg";
		// With no URL, nothing is loaded and the view stays empty.
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.loadImage(this, imageUrl, imageView, CommonFunction.getZoomX(720), CommonFunction.getZoomX(720), false);
		}
	}

}
