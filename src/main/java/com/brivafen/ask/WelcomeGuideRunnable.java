/*
 * Opens GuideActivity with the change_in/change_out transition, set right after startActivity so
 * it applies to that launch, then finishes the welcome screen.
 */
package com.brivafen.ask;

import android.content.Intent;

import com.shouyouzhuanjia.app.R;

class WelcomeGuideRunnable implements Runnable {

	final WelcomeActivity activity;

	WelcomeGuideRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(activity, GuideActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.change_in,
				R.anim.change_out);
		activity.finish();
	}
}
