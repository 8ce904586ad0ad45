/*
 * Splash screen. It records the display's size and density in AppController for later dp
 * conversions and shows a welcome image scaled to the screen. After one second it posts
 * WelcomeIndexRunnable or WelcomeGuideRunnable, depending on the is_has_open preference. The
 * decoded background bitmap is recycled in onDestroy.
 */
package com.brivafen.ask;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import cn.jpush.android.api.InstrumentedActivity;

import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.PrefsUtil;
import com.brivafen.ask.util.ScreenInfo;
import com.shouyouzhuanjia.app.R;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends InstrumentedActivity {

	Bitmap background;

	private void initScreenInfo() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int scrnHeight = dm.heightPixels;
		int scrnWidth = dm.widthPixels;
		int densityDpi = dm.densityDpi;
		ScreenInfo info = new ScreenInfo(scrnWidth, scrnHeight, densityDpi);
		// Stored on the app singleton so that BaseActivity.dpToPx on other screens can read it.
		AppController.getInstance().setScreenInfo(info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.updateOnlineConfig(this);
		// Must run before the decode below, which reads the screen width and height from
		// AppController.
		initScreenInfo();
		setContentView(R.layout.activity_main);

		FrameLayout welcome = (FrameLayout) findViewById(R.id.welcome);

		background = ImageLoader.decodeBitmap(this, R.drawable.welcome,
				(int) AppController.getInstance().getScreenInfo().getWidth(),
				(int) AppController.getInstance().getScreenInfo().getHeight());
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
				background);
		welcome.setBackgroundDrawable(bitmapDrawable);

		if (PrefsUtil.getBoolean(this, "is_has_open")) {
			new Handler().postDelayed(new WelcomeIndexRunnable(this), 1000);
		} else {
			new Handler().postDelayed(new WelcomeGuideRunnable(this), 1000);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The field is set to null after recycling, so it never points at a recycled bitmap.
		if (null != background && !background.isRecycled()) {
			background.recycle();
			background = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without doing anything. Every other item goes to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
