/* Stand-in for the Sina Weibo SDK: no sign-in service exists, so anthorize hands out a generated token. */
package com.sina.weibo.sdk.auth;

import java.util.UUID;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class WeiboAuth {

	/** Lifetime of a generated token, in seconds. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/** Spelt as the callers spell it. The listener gets the token on the UI thread. */
	public void anthorize(final WeiboAuthListener listener) {
		final String token = UUID.randomUUID().toString().replace("-", "");
		final Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", String.valueOf(EXPIRES_IN));
		values.putString("uid", String.valueOf(Math.abs((long) token.hashCode())));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
