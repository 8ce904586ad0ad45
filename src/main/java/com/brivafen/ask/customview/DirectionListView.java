/*
 * Adds touch-direction reporting to a ListView without consuming any event. Each move larger than
 * the system touch slop calls the listener once, and setIsAnimating mutes it.
 */
package com.brivafen.ask.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView that tells a listener which way the user scrolls: onLoadMore when the finger moves up
 * (toward later rows), onLoadFinished when it moves down. The direction is read from the touch
 * events, so callers keep their own OnScrollListener.
 */
public class DirectionListView extends ListView {
	private OnLoadMoreListener listener;
	private boolean isAnimating = false;
	/**
	 * Raw Y of the touch-down or of the last step that passed touchSlop.
	 */
	private float lastY;
	private final int touchSlop;

	public DirectionListView(Context context) {
		this(context, null);
	}

	public DirectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets who hears the scroll direction; with none nothing is reported. */
	public void setOnScrollChangedListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	/** While the views around the list slide, no direction is reported. */
	public void setIsAnimating(boolean isAnimating) {
		this.isAnimating = isAnimating;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Seen here, before any row or parent takes the gesture. Raw screen coordinates do not
		// jump when the list itself moves.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getRawY() - lastY) > touchSlop) {
			boolean up = ev.getRawY() < lastY;
			lastY = ev.getRawY();
			if (listener != null && !isAnimating) {
				if (up) {
					listener.onLoadMore();
				} else {
					listener.onLoadFinished();
				}
			}
		}
		// Always passes the event on, so scrolling and row clicks behave as in a plain ListView.
		return super.dispatchTouchEvent(ev);
	}
}
