/*
 * Restores the list selector background on the row that showActionPopup greyed whenever the action
 * popup closes, whether by delete, cancel or an outside touch.
 */
package com.brivafen.ask.base;

import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.shouyouzhuanjia.app.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MessageCenterFragment messageFragment;
	private final RelativeLayout container;
	
	PopupDismissListener(final MessageCenterFragment messageFragment, final RelativeLayout container) {
		this.messageFragment = messageFragment;
		this.container = container;
	}

	@Override
	public void onDismiss() {
		container.setBackgroundResource(R.drawable.list_selector);
	}

}
