/*
 * Click listener that LoadingFooter sets on its inflated view; it keeps a reference back to that
 * footer.
 */
package com.brivafen.ask.customview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final LoadingFooter loadingFooter;

	FooterClickListener(LoadingFooter loadingFooter) {
		this.loadingFooter = loadingFooter;
	}

	@Override
	public void onClick(View v) {

	}
}
