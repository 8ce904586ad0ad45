/*
 * Drag callbacks for the editable grid. A swap moves one item within subList and marks its new
 * slot in the adapter; drag end clears the mark with -1.
 */
package com.brivafen.ask;

import com.brivafen.ask.customview.DragCallback;
import com.brivafen.model.Soft;

import java.util.Collections;

/**
 * <p>
 * 拖动监听
 */
class SubMyDragListener implements DragCallback {

	final SubMyActivity activity;

	SubMyDragListener(final SubMyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDragEnd() {
		activity.gridAdapter.setPosition(-1);
		activity.gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSwap(final int startIndex, final int endIndex) {
		Soft moved = activity.subList.get(startIndex);
		// Adjacent swaps shift the item along; for example, moving index 1 to 3 turns A,B,C,D into
		// A,C,D,B.
		if (startIndex < endIndex) {
			for (int i = startIndex; i < endIndex; i++) {
				Collections.swap(activity.subList, i, i + 1);
			}
		} else if (startIndex > endIndex) {
			for (int i = startIndex; i > endIndex; i--) {
				Collections.swap(activity.subList, i, i - 1);
			}
		}
		activity.subList.set(endIndex, moved);
		activity.gridAdapter.setPosition(endIndex);
		activity.gridAdapter.notifyDataSetChanged();
	}
}
