/*
 * Builds a dialog whose only content is a loading image that spins endlessly; the caller shows and
 * dismisses it.
 */
package com.brivafen.ask.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.shouyouzhuanjia.app.R;

/**
 * 加载中对话框，与 BaseActivity.showLoading 相同的样式。
 */
public class LoadingDialogs {

	/**
	 * 创建（不显示）一个转圈的加载对话框，点击外部不会关闭。
	 */
	public static Dialog createDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog_custom);
		// Only outside touches are blocked; the dialog stays cancelable by other means, such as
		// the back key.
		dialog.setCanceledOnTouchOutside(false);
		ImageView iv = new ImageView(context);
		iv.setImageResource(R.drawable.loading);
		dialog.setContentView(iv);
		// 每 600 毫秒绕中心转一圈，一直重复
		RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(600);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// A linear interpolator keeps the speed constant, so there is no pause where the animation
		// repeats.
		rotateAnimation.setInterpolator(new LinearInterpolator());
		iv.startAnimation(rotateAnimation);
		return dialog;
	}
}
