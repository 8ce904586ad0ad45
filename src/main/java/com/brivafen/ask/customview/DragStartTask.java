/*
 * Starts a drag: it flags the grid as dragging, vibrates for 50 ms, hides the pressed item and
 * creates the floating drag view at the down point.
 */
package com.brivafen.ask.customview;

import android.view.View;

class DragStartTask implements Runnable {
	final DragGridView grid;

	DragStartTask(DragGridView dragGridView) {
		this.grid = dragGridView;
	}

	@Override
	public void run() {

		grid.dragging = true;
		grid.vibrator.vibrate(50);
		grid.downView.setVisibility(View.INVISIBLE);

		grid.createDragView(grid.dragBitmap, grid.downX, grid.downY);
	}
}
