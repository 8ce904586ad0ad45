/*
 * Click handler that simply finishes the QQ share activity, closing the screen without posting.
 */
package com.brivafen.ask;

import android.view.View;

class ShareQQCloseListener implements View.OnClickListener {

	final ShareQQActivity activity;

	ShareQQCloseListener(final ShareQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
