/*
 * Shares one touch stream with an outer scroll view. While preventParent is set, every event asks
 * the parent not to intercept, so only the list scrolls. A downward pull at the first row turns
 * this off once and calls onScrollStop. The parent's dispatch still runs afterwards, so direction
 * reports continue.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The list of the personal page, inside a MyScrollView. While preventParent is on (the header has
 * scrolled away) the list scrolls its own rows; pulled down at its first row it hands scrolling
 * back to the scroll view and tells the top listener with onScrollStop. Like DirectionListView it
 * also reports the scroll direction to the same listener.
 */
public class PersonalDirectionListView extends DirectionListView {
	private OnScrollStopListener topListener;
	private boolean preventParent = false;
	/**
	 * Kept apart from the parent class's private lastY and updated on every event, not just on
	 * steps past the slop.
	 */
	private float lastY;

	public PersonalDirectionListView(Context context) {
		super(context);
	}

	public PersonalDirectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The listener hears the scroll direction and when the list is pulled down at its top. */
	public <T extends OnLoadMoreListener & OnScrollStopListener> void setTopListener(T listener) {
		// The same object becomes the parent's direction listener, which the generic bound allows.
		topListener = listener;
		setOnScrollChangedListener(listener);
	}

	/** True: the list scrolls itself and the parent may not take the gesture. */
	public void setPreventParent(boolean preventParent) {
		this.preventParent = preventParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (preventParent) {
			// "Pulled at top" means a downward move (raw Y growing) while the first row shows with
			// its top at or below the padding, or while the list is empty.
			boolean pulledAtTop = ev.getAction() == MotionEvent.ACTION_MOVE && ev.getRawY() > lastY
					&& getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			if (pulledAtTop) {
				preventParent = false;
				// Hand-back happens once; preventParent stays false until setPreventParent(true)
				// is called again.
				getParent().requestDisallowInterceptTouchEvent(false);
				if (topListener != null) {
					topListener.onScrollStop();
				}
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		// Updated on every event, so the next comparison is against the previous event, not
		// against the touch-down.
		lastY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}
}
