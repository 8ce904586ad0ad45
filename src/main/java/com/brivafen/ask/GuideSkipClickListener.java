/*
 * Skips the guide and goes straight to SubRecommendActivity with no first-start extra, still
 * storing is_has_open as true before finishing the guide.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.view.View;

import com.brivafen.ask.util.PrefsUtil;

class GuideSkipClickListener implements View.OnClickListener {
	final GuideActivity activity;
	GuideSkipClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity, SubRecommendActivity.class);
		activity.startActivity(i);
		PrefsUtil.putBoolean(activity, "is_has_open", true);
		activity.finish();
	}
}
