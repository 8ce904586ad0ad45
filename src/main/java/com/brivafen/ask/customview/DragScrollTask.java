/*
 * Repeating tick that scrolls the drag grid while the dragged point lies past its top or bottom
 * edge, and moves the drag position on every tick.
 */
package com.brivafen.ask.customview;

class DragScrollTask implements Runnable {
	final DragGridView gridView;

	DragScrollTask(DragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		int scrollStep = 0;

		// 向下拖动越界
		if (gridView.moveY > gridView.bottomEdge) {
			// Past either edge the task reposts dragRunnable after 25 ms, so scrolling repeats
			// until moveY is back between the edges.
			scrollStep = -1 * 80;
			gridView.handler.postDelayed(gridView.dragRunnable, 25);

		}
		// 向上拖动越界
		else if (gridView.moveY < gridView.topEdge) {
			gridView.handler.postDelayed(gridView.dragRunnable, 25);
			scrollStep = 80;
		}
		// 停止滚动
		else {
			scrollStep = 0;
			gridView.handler.removeCallbacks(gridView.dragRunnable);
		}

		gridView.updateDragPosition(gridView.moveX, gridView.moveY);

		// The step is negated: below bottomEdge the grid scrolls by +80, above topEdge by -80,
		// with 80 as the duration.
		gridView.smoothScrollBy(-1 * scrollStep, 80);
	}
}
