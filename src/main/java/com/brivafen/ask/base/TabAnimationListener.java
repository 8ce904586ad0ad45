/*
 * Finishes the slide-up started in QuestionListFragment.onLoadMore by replacing the held animation
 * transforms with real layout: topFrame is hidden, the divider is shown, topTab moves to the top
 * and refreshView sits directly under it at mapped 155. The list is flagged as animating while the
 * slide runs, and MainHandler message 1 clears the flag 100 ms after the layout change.
 */
package com.brivafen.ask.base;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.brivafen.ask.AppController;
import com.brivafen.ask.util.CommonFunction;

class TabAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final QuestionListFragment owner;

    TabAnimationListener(QuestionListFragment questionlistfragment)
    {
        owner = questionlistfragment;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Animations are cleared before the new layout params are set, so the views are not
        // shifted twice, once by the kept transform and once by the new margin.
        owner.refreshView.clearAnimation();
        owner.topTab.clearAnimation();
        owner.topFrame.setVisibility(View.INVISIBLE);
        owner.dividerLine.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)AppController.getInstance().getScreenInfo().getHeight() - owner.getMappedValue(155) - CommonFunction.getStatusBarHeight(owner.getActivity()));
        layoutparams.gravity = Gravity.TOP;
        layoutparams.topMargin = owner.getMappedValue(155);
        owner.refreshView.setLayoutParams(layoutparams);
        layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, owner.getMappedValue(155));
        layoutparams.gravity = Gravity.TOP;
        // With no top margin, topTab.getTop() becomes 0, the state onLoadFinished checks before
        // sliding the bar back.
        owner.topTab.setLayoutParams(layoutparams);
        owner.handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        owner.questionList.setIsAnimating(true);
    }
}
