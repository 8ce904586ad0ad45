/*
 * Leaves the guide for the login screen with is_first_start set, stores is_has_open as true in
 * preferences, and then finishes the guide activity.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.view.View;

import com.brivafen.ask.util.PrefsUtil;

class GuideLoginClickListener implements View.OnClickListener {
	final GuideActivity activity;
	GuideLoginClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent i = new Intent(activity, LoginActivity.class);
		i.putExtra("is_first_start", true);
		activity.startActivity(i);
		PrefsUtil.putBoolean(activity, "is_has_open", true);
		activity.finish();
	}
}
