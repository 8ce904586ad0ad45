/*
 * Loads the next page of search results when the list reaches the bottom. This happens only while
 * results rather than history items are shown, the footer is neither loading nor at the end, more
 * pages remain, and no request is in flight.
 */
package com.brivafen.ask;

import android.widget.AbsListView;

import com.brivafen.ask.customview.FooterState;

class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;
	SearchScrollListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (!activity.showingSearchItems) {
			// 判断滚动到底部
			if (activity.loadingView.getState() != FooterState.Loading
					&& activity.loadingView.getState() != FooterState.TheEnd) {
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						&& totalItemCount != 0
						&& totalItemCount != activity.listView
								.getHeaderViewsCount()
								+ activity.listView.getFooterViewsCount()
						&& activity.listView.getCount() > 0) {
					if (activity.currentPage < activity.totalPages) {
						if (!activity.requesting) {
							activity.loadingView.showProgress();
							activity.immediate = false;
							activity.showingSearchItems = false;
							activity.loadNextPage();
							// Setting requesting blocks repeat loads from the many scroll events
							// that fire before the reply arrives.
							activity.requesting = true;
						}
					}
				}
			}
		}
	}
}
