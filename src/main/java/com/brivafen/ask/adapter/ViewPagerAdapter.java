/*
 * Pages through a caller-supplied list of views. instantiateItem adds the view at the given
 * position to the ViewPager and returns that same view as the page key, so isViewFromObject
 * compares by identity. destroyItem removes the view for that position, and saving or restoring
 * state does nothing.
 */
package com.brivafen.ask.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivafen.ask.IndexActivity;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	// 界面列表
	private List views;
	private Activity activity;
	private float mOldX = 0;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	public ViewPagerAdapter(List views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	/**
	 * 跳转首页
	 */
	private void goHome() {
		// 跳转
		Intent intent = new Intent(activity, IndexActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));

	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return (views != null) ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity matches because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is kept, so pages are not restored from a saved instance.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
