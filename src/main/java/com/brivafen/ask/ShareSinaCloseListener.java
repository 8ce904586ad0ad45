/*
 * Click handler that only finishes the Sina share activity, leaving without posting.
 */
package com.brivafen.ask;

import android.view.View;

class ShareSinaCloseListener implements View.OnClickListener {

	final ShareSinaActivity activity;

	ShareSinaCloseListener(final ShareSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
