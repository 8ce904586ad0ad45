/*
 * Opens IndexActivity with a fade transition, set just after startActivity so that launch uses it,
 * then finishes the welcome screen so Back does not return to it.
 */
package com.brivafen.ask;

import android.content.Intent;

import com.shouyouzhuanjia.app.R;

class WelcomeIndexRunnable implements Runnable {

	final WelcomeActivity activity;

	WelcomeIndexRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, IndexActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.fade_in,
				R.anim.fade_out);
		activity.finish();
	}
}
