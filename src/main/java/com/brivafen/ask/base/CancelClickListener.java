/*
 * Closes the fragment's action popup when its cancel entry is tapped; closing it also restores the
 * pressed row's background.
 */
package com.brivafen.ask.base;

import android.view.View;

/**
 * 取消
 *
 */
class CancelClickListener implements View.OnClickListener {
	final MessageCenterFragment messageFragment;
	
	CancelClickListener(final MessageCenterFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onClick(View v) {
		messageFragment.popupWindow.dismiss();
	}

}
