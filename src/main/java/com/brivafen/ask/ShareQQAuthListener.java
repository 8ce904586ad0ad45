/*
 * Handles Tencent Weibo authorization for the QQ share screen. Every callback dismisses the auth
 * flow, and start and finish also open the Authorize screen. On success, the token details are
 * stored in shared persistence, where the post click listener later reads the access token.
 */
package com.brivafen.ask;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brivafen.ask.util.AuthListener;
import com.brivafen.ask.util.AuthResult;
import com.brivafen.ask.util.TencentWeiboAuth;
import com.tencent.weibo.sdk.android.api.util.Util;

class ShareQQAuthListener implements AuthListener {
	final ShareQQActivity activity;
	private final Context context;

	ShareQQAuthListener(final ShareQQActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public void onStart() {
		TencentWeiboAuth.dismiss(activity);
		final Intent intent = new Intent(activity, Authorize.class);
		activity.startActivity(intent);
	}

	@Override
	public void onError(int code, String message) {
		TencentWeiboAuth.dismiss(activity);
	}

	@Override
	public void onSuccess(String response, AuthResult result) {
		Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
		// ACCESS_TOKEN is read back by the post click listener to build its AccountModel.
		Util.saveSharePersistent(context, "ACCESS_TOKEN", result.accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN",
				String.valueOf(result.expiresIn));
		Util.saveSharePersistent(context, "OPEN_ID", result.openId);
		Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
		// CLIENT_ID is taken from the APP_KEY property of the SDK config.
		Util.saveSharePersistent(context, "CLIENT_ID",
				Util.getConfig().getProperty("APP_KEY"));
		// Authorization time is stored in whole seconds; for example, 1700000123456 ms is stored
		// as 1700000123.
		Util.saveSharePersistent(context, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
		TencentWeiboAuth.dismiss(activity);
	}

	@Override
	public void onFinish() {
		TencentWeiboAuth.dismiss(activity);
		final Intent intent = new Intent(activity, Authorize.class);
		activity.startActivity(intent);
	}
}
