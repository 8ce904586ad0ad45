/*
 * Retry button listener for Authorize. If a network is available it reloads authorizeUrl in the
 * web view. Otherwise it sends message what 100 to authorize.handler, which shows the no-network
 * dialog.
 */
package com.brivafen.ask;

import android.content.DialogInterface;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.util.Util;

class RetryClickListener implements DialogInterface.OnClickListener {
	final Authorize authorize;

	RetryClickListener(Authorize authorize) {
		this.authorize = authorize;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (Util.isNetworkAvailable(authorize)) { // 判断网络是否可用
			authorize.webView.loadUrl(authorize.authorizeUrl);
		} else {
			Message message = Message.obtain();
			message.what = 100;
			authorize.handler.sendMessage(message); // 网络无链接

		}
	}

}
