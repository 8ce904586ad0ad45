package com.brivafen.ask.base;

import android.view.View;

/**
 * 重试
 *
 */
class RetryClickListener2 implements View.OnClickListener {
	/**
	 * Retry after an error: reloads page 1.
	 */
	final MessageCenterFragment messageFragment;
	
	RetryClickListener2(final MessageCenterFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onClick(View v) {
		messageFragment.responseLayout.setVisibility(View.INVISIBLE);
		messageFragment.page = 1;
		messageFragment.pageTotal = 1;
		// false means the reply is appended without clearing items and without the refresh
		// animation.
		messageFragment.isHeaderRefresh = false;
		messageFragment.loadingLayout.setVisibility(View.VISIBLE);
		messageFragment.loadMoreFooter.hideProgress();
		messageFragment.loadPage(messageFragment.page);
	}
}
