/*
 * Pages MessageCenterFragment forward from scroll callbacks. When the last row comes into view and
 * page is below pageTotal, it shows the footer progress, marks the request as an append and calls
 * loadNextPage. While the footer is Loading or TheEnd, no further request starts, so the footer
 * state acts as the lock against repeated loads. The header and footer views are left out of the
 * count, so an empty list never triggers paging.
 */
package com.brivafen.ask.base;

import android.widget.AbsListView;

import com.brivafen.ask.customview.FooterState;

/**
 * 加载更多
 *  
 */
class MessageLoadMoreScrollListener implements AbsListView.OnScrollListener {
	/**
	 * Loads the next page once the end of the list is visible.
	 */
	final MessageCenterFragment messageFragment;
	
	MessageLoadMoreScrollListener(MessageCenterFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires only when no load is running and the list is not at its end, and only when the
		// list holds real rows, not just the header and footer.
		if (messageFragment.loadMoreFooter.getState() != FooterState.Loading
				&& messageFragment.loadMoreFooter.getState() != FooterState.TheEnd
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount != 0
				&& totalItemCount != messageFragment.listView
						.getHeaderViewsCount() + messageFragment.listView.getFooterViewsCount()
				&& messageFragment.adapter.getCount() > 0) {
			// When page equals pageTotal, for example 3 of 3, nothing happens and the footer keeps
			// its current state.
			if (messageFragment.page < messageFragment.pageTotal) {
				messageFragment.loadMoreFooter.showProgress();
				// The next reply must be appended, not replace the list.
				messageFragment.isHeaderRefresh = false;
				messageFragment.loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
