/*
 * Receives the Sina Weibo OAuth outcome. Cancel toasts and closes the screen, and an exception is
 * toasted. Completion parses the token into the activity and, when the token is valid, saves it
 * and builds the StatusesAPI.
 */
package com.brivafen.ask;

import android.os.Bundle;
import android.widget.Toast;

import com.brivafen.ask.util.SinaTokenHelper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.StatusesAPI;

class ShareSinaAuthListener implements WeiboAuthListener {

	final ShareSinaActivity activity;

	ShareSinaAuthListener(final ShareSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "取消", Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public void onComplete(final Bundle bundle) {
		// 从Bundle中解析Token
		activity.accessToken = Oauth2AccessToken.parseAccessToken(bundle);
		// An invalid session leaves statusesApi unset and the token unsaved, and no message is
		// shown.
		if (activity.accessToken.isSessionValid()) {
			// 保存Token
			SinaTokenHelper.saveAccessToken(activity, activity.accessToken);
			activity.statusesApi = new StatusesAPI(activity.accessToken);
		}
	}

	@Override
	public void onWeiboException(final WeiboException e) {
		Toast.makeText(activity, "Auth exception : " + e.getMessage(),
				Toast.LENGTH_LONG).show();
	}
}
