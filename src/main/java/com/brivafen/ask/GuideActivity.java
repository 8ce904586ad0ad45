/*
 * Runs a swipeable intro. initPages decodes one screen-sized bitmap per guide image and sets it as
 * a page background; the last page is the inflated guide_last layout, whose buttons initLastPage
 * wires. initDots then builds one indicator dot per page except the last. onPageSelected moves the
 * highlighted dot, or hides the dot row on the last page. The decoded bitmaps are kept in bitmaps
 * so onDestroy can recycle them.
 */
package com.brivafen.ask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivafen.ask.adapter.ViewPagerAdapter;
import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.shouyouzhuanjia.app.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ViewPagerAdapter pagerAdapter;
	private List pageViews;
	private ImageView[] dots;
	private int currentPage;
	LinearLayout dotsLayout;
	ArrayList bitmaps;

	/**
	 * Five images give five pages and four dots; the last entry is the background of the final
	 * page.
	 */
	private int[] guideImages = new int[] { R.drawable.welcome, R.drawable.step_fir, R.drawable.step_sec,
				R.drawable.step_thi, R.drawable.blur_bg };
	
	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		pageViews = new ArrayList();
		bitmaps = new ArrayList();
		for (int i = 0; i < guideImages.length; i++) {
			View v = new View(this);
			// Only the last page needs child views, so earlier pages are bare Views that just
			// carry a background.
			if (i == guideImages.length - 1) {
				v = inflater.inflate(R.layout.guide_last, null);
			}
			Bitmap bitmap = ImageLoader.decodeBitmap(this, guideImages[i], (int)AppController.getInstance().getScreenInfo().getWidth(), (int)AppController.getInstance().getScreenInfo().getHeight());
			bitmaps.add(bitmap);
			@SuppressWarnings("deprecation")
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
			v.setBackgroundDrawable(drawable);
			if (i == guideImages.length - 1) {
				initLastPage(v);
			}
			pageViews.add(v);
		}

		pagerAdapter = new ViewPagerAdapter(pageViews, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);
	}

	private void updateDots(int position) {
		// Positions past size minus 2 are the last page, which has no dot, so they are ignored
		// along with a repeat of the current page.
		if (position < 0 || position > pageViews.size() - 2
				|| currentPage == position) {
			return;
		}
		// With current 0 and position 2, dot 2 is highlighted, dot 0 is cleared and currentPage
		// becomes 2.
		dots[position].setImageResource(R.drawable.point_cover);
		dots[currentPage].setImageResource(R.drawable.point_uncover);
		currentPage = position;
	}

	private void initDots() {
		dotsLayout = (LinearLayout) findViewById(R.id.dots_linear);
		// There is one fewer dot than pages, so index pages minus 2 is the highest dot.
		dots = new ImageView[pageViews.size() - 1];

		// All dots share this one params object, since their size and margins are the same.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonFunction.getZoomX(30), CommonFunction.getZoomX(30));
		params.leftMargin = CommonFunction.getZoomX(8);
		params.rightMargin = CommonFunction.getZoomX(8);
		params.bottomMargin = CommonFunction.getZoomX(50);

		for (int i = 0; i < pageViews.size() - 1; i++) {
			dots[i] = new ImageView(this);
			dots[i].setLayoutParams(params);
			dots[i].setImageResource(R.drawable.point_uncover);
			dotsLayout.addView(dots[i]);
		}

		currentPage = 0;
		dots[currentPage].setImageResource(R.drawable.point_cover);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initPages();
		// initDots sizes its array from pageViews, so it must follow initPages.
		initDots();
	}

	public void initLastPage(View view) {
		FrameLayout firstGuide = (FrameLayout) view.findViewById(R.id.first_guide);
		firstGuide.setOnClickListener(new GuideEmptyClickListener(this));
		
		ImageView justlook = (ImageView) view.findViewById(R.id.justlook);
		justlook.setOnClickListener(new GuideSkipClickListener(this));
		
		RelativeLayout bottomRl = (RelativeLayout) view.findViewById(R.id.bottom_relative);
		// Sizes come from getZoomX, so the 150-tall bottom bar and its 160 by 70 buttons scale
		// with the screen.
		FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(150));
		rlParams.gravity = Gravity.BOTTOM;
		bottomRl.setLayoutParams(rlParams);

		Button loginButton = (Button) view.findViewById(R.id.guide_login);
		RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(160),
				CommonFunction.getZoomX(70));
		loginParams.addRule(RelativeLayout.CENTER_VERTICAL);
		loginParams.leftMargin = CommonFunction.getZoomX(40);
		loginButton.setLayoutParams(loginParams);
		loginButton.setOnClickListener(new GuideLoginClickListener(this));
		
		Button registerButton = (Button) view.findViewById(R.id.guide_register);
		RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(CommonFunction.getZoomX(160),
				CommonFunction.getZoomX(70));
		registerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		registerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		registerParams.rightMargin = CommonFunction.getZoomX(40);
		registerButton.setLayoutParams(registerParams);
		registerButton.setOnClickListener(new GuideRegisterClickListener(this));

		firstGuide.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The last index of guideImages is the final page, where the dots are hidden; swiping back
		// shows them again, and updateDots moves the highlight.
		if (position == guideImages.length - 1) {
			for (int i = 0; i < pageViews.size(); i++) {
				dotsLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			dotsLayout.setVisibility(View.VISIBLE);
			updateDots(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bitmaps is null only if initPages never ran; bitmaps already recycled are skipped, so
		// each is recycled once.
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap bmap = (Bitmap) bitmaps.get(i);
				if (bmap != null && !bmap.isRecycled()) {
					bmap.recycle();
				}
			}
		}
	}
}
