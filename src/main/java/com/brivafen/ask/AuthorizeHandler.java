/*
 * Shows Authorize's dialog 4 on message what 100, which RetryClickListener sends when no network
 * is available, and ignores all other messages.
 */
package com.brivafen.ask;

import android.os.Handler;
import android.os.Message;

class AuthorizeHandler extends Handler {

	final Authorize authorize;

	AuthorizeHandler(Authorize authorize) {
		this.authorize = authorize;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 100: {// 网络无链接
			authorize.showDialog(4);
			break;
		}
		default:
			break;
		}
	}

}
