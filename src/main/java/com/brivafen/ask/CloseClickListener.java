/*
 * A dialog button listener that finishes the Authorize activity, whichever button was pressed.
 */
package com.brivafen.ask;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
	final Authorize authorize;

	CloseClickListener(Authorize authorize) {
		this.authorize = authorize;
	}

	public void onClick(DialogInterface dialog, int which) {
		authorize.finish();

	}

}
