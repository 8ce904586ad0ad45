/*
 * Restarts MessageCenterFragment at page 1 after an error. It hides the error layout, shows the
 * loading layout, puts the footer back to Idle and requests the page again.
 */
package com.brivafen.ask.base;

import android.view.View;

import com.brivafen.ask.customview.FooterState;

/**
 * 重试
 *
 */
class MessageRetryClickListener implements View.OnClickListener {
	/**
	 * Retry after an error: reloads page 1.
	 */
	final MessageCenterFragment messageFragment;
	
	MessageRetryClickListener(final MessageCenterFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onClick(View v) {
		messageFragment.responseLayout.setVisibility(View.INVISIBLE);
		messageFragment.page = 1;
		// With pageTotal back at 1, the load-more test page < pageTotal fails (1 < 1), so
		// scrolling can't start a second request before the new reply arrives.
		messageFragment.pageTotal = 1;
		// As on the first load, the reply replaces the list, so rows still shown are not doubled,
		// and a load-more that failed no longer holds the footer in Loading.
		messageFragment.isHeaderRefresh = true;
		messageFragment.loadingLayout.setVisibility(View.VISIBLE);
		messageFragment.loadMoreFooter.hideProgress();
		messageFragment.loadMoreFooter.setState(FooterState.Idle);
		messageFragment.loadPage(messageFragment.page);
	}
}
