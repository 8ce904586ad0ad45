package com.brivafen.ask;

import android.content.DialogInterface;

/**
 * Dialog button that closes the Authorize screen.
 */
class CloseClickListener implements DialogInterface.OnClickListener {
	final Authorize authorize;

	CloseClickListener(Authorize a) {
		authorize = a;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		authorize.finish();

	}

}
