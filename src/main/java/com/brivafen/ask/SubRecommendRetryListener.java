/*
 * Retry click: hides the response layout, shows the loading layout and calls the activity's
 * loadRecommendations again.
 */
package com.brivafen.ask;

import android.view.View;

class SubRecommendRetryListener implements View.OnClickListener {
	final SubRecommendActivity activity;

	SubRecommendRetryListener(SubRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.responseLayout.setVisibility(View.INVISIBLE);
		activity.loadLayout.setVisibility(View.VISIBLE);
		activity.loadRecommendations();
	}
}
