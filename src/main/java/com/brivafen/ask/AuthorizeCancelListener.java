/*
 * Closes the Authorize screen by finishing it when the view is tapped.
 */
package com.brivafen.ask;

import android.view.View;

class AuthorizeCancelListener implements android.view.View.OnClickListener {

	AuthorizeCancelListener(Authorize authorize) {
		this.authorize = authorize;
	}

	final Authorize authorize;

	public void onClick(View view) {
		authorize.finish();
	}

}
