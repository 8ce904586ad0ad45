/*
 * Callback fired when a released pull starts refreshing; it receives the refreshing view.
 */
package com.brivafen.ask.customview;

public interface OnHeaderRefreshListener {
	public void onHeaderRefresh(final PullToRefreshView view);
}
