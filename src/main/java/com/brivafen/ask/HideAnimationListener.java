/*
 * Finishes hiding the index tab bar: when the hide animation ends, it clears the animation and
 * makes the tab group invisible; start and repeat events are ignored.
 */
package com.brivafen.ask;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final IndexActivity activity;
	HideAnimationListener(IndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.tabGroup.clearAnimation();
		activity.tabGroup.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
