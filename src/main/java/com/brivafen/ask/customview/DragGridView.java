/*
 * Runs a long-press drag inside a GridView. State lives in package fields that DragStartTask and
 * DragScrollTask share. On a touch-down in edit mode, prepareDrag snapshots the pressed cell into
 * dragBitmap and schedules startRunnable after the long-press timeout. A move past touchSlop or a
 * lift before then cancels it. While dragging, each move stores moveX and moveY and reposts
 * dragRunnable. A lift or cancel calls stopDrag, which removes the floating view and reports
 * onDragEnd.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * A GridView whose cells can be dragged to a new place in edit mode: holding a cell lifts a
 * floating copy of it (DragStartTask), moving swaps it with the cell under the finger, near the top
 * or bottom edge the grid scrolls (DragScrollTask), and letting go ends the drag.
 */
public class DragGridView extends GridView {
	/**
	 * The finger's latest position in grid coordinates, stored on each move just before
	 * dragRunnable is reposted.
	 */
	int moveX, moveY;
	/**
	 * prepareDrag sets these to a quarter and three quarters of the grid height; for an 800 px
	 * grid, that is 200 and 600.
	 */
	int topEdge, bottomEdge;
	/**
	 * Adapter position of the dragged item, which follows it through each swap in
	 * updateDragPosition.
	 */
	int dragPosition;
	int downX, downY;
	Handler handler = new Handler();
	Runnable dragRunnable = new DragScrollTask(this);
	boolean dragging = false;
	Vibrator vibrator;
	View downView;
	Bitmap dragBitmap;

	private final Runnable startRunnable = new DragStartTask(this);
	private final WindowManager windowManager;
	private final int touchSlop;
	/**
	 * Placement of the floating copy, in screen coordinates, reused on every move.
	 */
	private WindowManager.LayoutParams dragParams;
	private ImageView dragView;
	private DragCallback callback;
	private boolean editMode = false;
	// Where the finger holds the cell, and where the grid sits on the screen.
	private int pointX, pointY, gridX, gridY;

	public DragGridView(Context context) {
		this(context, null);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnChangeListener(DragCallback callback) {
		this.callback = callback;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean getEditMode() {
		return editMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (editMode) {
				prepareDrag(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				moveX = (int) ev.getX();
				moveY = (int) ev.getY();
				// Removing before posting keeps at most one dragRunnable pending, however fast
				// moves arrive.
				handler.removeCallbacks(dragRunnable);
				handler.post(dragRunnable);
				return true;
			}
			// A finger that travels past touchSlop before the long-press timeout is a scroll, so
			// the pending drag start is dropped.
			if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
				handler.removeCallbacks(startRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropped here as well, so a short tap never starts a drag after the finger has
			// lifted.
			handler.removeCallbacks(startRunnable);
			if (dragging) {
				stopDrag();
				// The grid's own press ends without a click.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		// Outside a drag, the grid handles the event itself, so taps, scrolling and item clicks
		// still work.
		return super.onTouchEvent(ev);
	}

	/** Remembers the pressed cell and its picture; the drag starts if the press is held. */
	private void prepareDrag(MotionEvent ev) {
		downX = (int) ev.getX();
		downY = (int) ev.getY();
		dragPosition = pointToPosition(downX, downY);
		// A press between cells or below the last item never starts a drag.
		if (dragPosition == INVALID_POSITION) {
			return;
		}
		// Child index is the position minus the first visible position; for example, position 9
		// with first visible 6 is child 3.
		downView = getChildAt(dragPosition - getFirstVisiblePosition());
		// The finger's offset inside the cell, kept so that the floating copy doesn't jump under
		// the finger.
		pointX = downX - downView.getLeft();
		pointY = downY - downView.getTop();
		// Raw minus local coordinates gives the grid's top-left on screen, which is needed because
		// the floating window is placed in screen coordinates.
		gridX = (int) (ev.getRawX() - ev.getX());
		gridY = (int) (ev.getRawY() - ev.getY());
		topEdge = getHeight() / 4;
		bottomEdge = getHeight() * 3 / 4;
		dragBitmap = Bitmap.createBitmap(downView.getWidth(), downView.getHeight(), Bitmap.Config.ARGB_8888);
		downView.draw(new Canvas(dragBitmap));
		// The drag begins only if no move past touchSlop and no lift arrives before the long-press
		// timeout.
		handler.postDelayed(startRunnable, ViewConfiguration.getLongPressTimeout());
	}

	/** Shows the floating copy of the cell so that the finger holds it where it pressed. */
	void createDragView(Bitmap bitmap, int x, int y) {
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		// For example, with the grid at screen (0,100), the finger at (150,320) in the grid and
		// pressed 30,20 into the cell, the window goes to (120,400).
		dragParams.x = x - pointX + gridX;
		dragParams.y = y - pointY + gridY;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.format = PixelFormat.TRANSLUCENT;
		// The window is neither touchable nor focusable, so touches keep reaching the grid beneath
		// it.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		dragParams.alpha = 0.8f;
		dragView = new ImageView(getContext());
		dragView.setImageBitmap(bitmap);
		// From here until stopDrag, the window manager holds the copy, and stopDrag removes it.
		windowManager.addView(dragView, dragParams);
	}

	/** Moves the floating copy and swaps the dragged item with the cell under the finger. */
	void updateDragPosition(int x, int y) {
		dragParams.x = x - pointX + gridX;
		dragParams.y = y - pointY + gridY;
		windowManager.updateViewLayout(dragView, dragParams);
		int position = pointToPosition(x, y);
		// dragPosition moves with each swap, so the next swap starts from where the item now is.
		// For example, dragging from 2 over 3 and then 4 reports (2,3) and then (3,4).
		if (position != INVALID_POSITION && position != dragPosition) {
			callback.onItemSwap(dragPosition, position);
			dragPosition = position;
		}
	}

	private void stopDrag() {
		// The scroll task is cancelled first so that it can't act after the drag has ended.
		handler.removeCallbacks(dragRunnable);
		dragging = false;
		windowManager.removeView(dragView);
		dragView = null;
		// The pressed cell is shown again, whatever visibility the drag gave it.
		downView.setVisibility(View.VISIBLE);
		callback.onDragEnd();
	}
}
