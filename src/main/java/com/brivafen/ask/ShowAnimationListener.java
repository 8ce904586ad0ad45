/*
 * Finishes showing the index tab bar: when the show animation ends, it clears the animation and
 * makes the tab group visible; start and repeat events do nothing.
 */
package com.brivafen.ask;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
	final IndexActivity activity;
	ShowAnimationListener(IndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tabGroup.clearAnimation();
		activity.tabGroup.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
