/*
 * Gesture listener that, on a double tap, passes the tap's view coordinates (cut to int) to its
 * ScaleImageView and then asks that view to zoom.
 */
package com.brivafen.ask.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 图片双击放大/缩小监听器
 * 
 */
class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	final ScaleImageView imageView;

	DoubleTapListener(ScaleImageView scaleImageView) {
		this.imageView = scaleImageView;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		imageView.setDoubleTapPoint((int) e.getX(), (int) e.getY());
		imageView.zoomOnDoubleTap();
		return super.onDoubleTap(e);
	}
}
