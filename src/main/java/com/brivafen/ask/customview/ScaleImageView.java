/*
 * Keeps the picture's zoom and position entirely in the image matrix. fitImage sets the base scale
 * whenever the drawable or the view size changes. Pinch, double tap and pan each build a new
 * matrix from the current one. applyMatrix then re-centres or re-edges that matrix before setting
 * it. zoomBy clamps every zoom between fitScale and MAX_ZOOM times it.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its picture in the view, zooms it with two fingers or a double tap
 * (around the tapped point) and pans it while zoomed. A single tap clicks and a long press
 * long-clicks, so the caller's listeners keep working. Only the image matrix changes: the drawable
 * stays the one that was set.
 */
public class ScaleImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	/**
	 * Scale at which the whole picture fits the view; all zooming is measured against it.
	 */
	private float fitScale = 1f;
	private int tapX, tapY;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		gestureDetector = new GestureDetector(context, new DoubleTapListener(this) {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only a tap that is not the first of a double tap.
				return performClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				Matrix matrix = new Matrix(getImageMatrix());
				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to make the picture follow the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				// applyMatrix pulls the result back, so a pan can't leave a gap at an edge of a
				// zoomed picture.
				applyMatrix(matrix);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	/** The point (in view coordinates) that the next zoomOnDoubleTap zooms around. */
	public void setDoubleTapPoint(int x, int y) {
		tapX = x;
		tapY = y;
	}

	/** Zooms in around the double-tap point, or back to fit when already zoomed in. */
	public void zoomOnDoubleTap() {
		// The 1% margin keeps a picture that is back at fit scale, give or take rounding, from
		// counting as zoomed in.
		if (currentScale() > fitScale * 1.01f) {
			fitImage();
		} else {
			zoomBy(DOUBLE_TAP_ZOOM, tapX, tapY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the whole gesture coming to
		// this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new drawable starts fitted, which drops any zoom from the previous one.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// fitScale depends on the view size, so it is recomputed; until the view has a size,
		// fitImage does nothing.
		fitImage();
	}

	/** Shows the whole picture as large as the view allows, centred. */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0
				|| drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// For example, a 1000x500 picture in a 500x500 view gives min(0.5, 1.0) = 0.5, which is
		// 500x250, and applyMatrix then centres it with a vertical offset of 125.
		fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(fitScale, fitScale);
		applyMatrix(matrix);
	}

	/** Scales around (px, py), kept between the fitting size and MAX_ZOOM times it. */
	private void zoomBy(float factor, float px, float py) {
		float scale = currentScale();
		// For example, at scale 0.5 with fitScale 0.5 and MAX_ZOOM 4, the factor is kept between 1
		// and 4. A pinch of 6 becomes 4, and a double tap of 2 gives scale 1.
		factor = Math.max(fitScale / scale, Math.min(factor, fitScale * MAX_ZOOM / scale));
		Matrix matrix = new Matrix(getImageMatrix());
		matrix.postScale(factor, factor, px, py);
		applyMatrix(matrix);
	}

	private float currentScale() {
		float[] values = new float[9];
		getImageMatrix().getValues(values);
		// The matrices built here scale both axes equally and never rotate, so MSCALE_X alone is
		// the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Sets the matrix, moved so that a small picture is centred and a large one leaves no gap. */
	private void applyMatrix(Matrix matrix) {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		// The offsets are added after the scale, so they are in view pixels.
		matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float offset(float start, float end, int size) {
		// A picture no larger than the view is centred: (size - end - start) / 2 moves the middle
		// of start..end to size / 2.
		if (end - start <= size) {
			return (size - end - start) / 2;
		}
		// A larger picture is pulled back until it touches the edge. For example, start 30, end
		// 1030, size 500 gives -30; start -600, end 400, size 500 gives 100.
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
