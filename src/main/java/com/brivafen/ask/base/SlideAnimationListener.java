/*
 * Finishes the slide animation of a QuestionListFragment. At start it flags the question list as
 * animating, shows the top frame and hides the divider line. At end it clears the animations, pins
 * the tab and the refresh view at their final layout, and then sends message 1 to the fragment's
 * handler after 100 ms.
 */
package com.brivafen.ask.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.brivafen.ask.AppController;
import com.brivafen.ask.util.CommonFunction;

class SlideAnimationListener implements Animation.AnimationListener {
	final QuestionListFragment fragment;
	
	SlideAnimationListener(final QuestionListFragment questionListFragment) {
		fragment = questionListFragment;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		fragment.refreshView.clearAnimation();
		fragment.topTab.clearAnimation();

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) AppController.getInstance().getScreenInfo().getHeight()
						- fragment.getMappedValue(155)
						- CommonFunction.getStatusBarHeight(fragment
								.getActivity()));
		param.gravity = Gravity.TOP;
		// In unmapped units 253 is 98 + 155, the tab's top margin plus its height, so the refresh
		// view starts where the tab ends; its height is the screen height minus the tab height and
		// the status bar.
		param.topMargin = fragment.getMappedValue(253);
		fragment.refreshView.setLayoutParams(param);

		FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, fragment.getMappedValue(155));
		param2.gravity = Gravity.TOP;
		param2.topMargin = fragment.getMappedValue(98);
		fragment.topTab.setLayoutParams(param2);

		fragment.handler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		fragment.questionList.setIsAnimating(true);
		fragment.topFrame.setVisibility(View.VISIBLE);
		fragment.dividerLine.setVisibility(View.INVISIBLE);
	}

}
