/*
 * Callbacks for starting a load of more items and for its completion.
 */
package com.brivafen.ask.customview;

public interface OnLoadMoreListener {
	public void onLoadMore();

	public void onLoadFinished();
}
