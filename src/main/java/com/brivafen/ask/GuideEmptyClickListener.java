/*
 * Does nothing when clicked, so a view can hold a click listener that has no effect.
 */
package com.brivafen.ask;

import android.view.View;

class GuideEmptyClickListener implements View.OnClickListener {
	final GuideActivity activity;
	GuideEmptyClickListener(GuideActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
	}
}
