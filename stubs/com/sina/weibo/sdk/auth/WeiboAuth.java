/*
 * Stand-in for the Sina Weibo SDK: no sign-in service exists. anthorize asks the user in a plain
 * dialog; allowing hands out a generated token, cancelling (or Back) reports onCancel.
 */
package com.sina.weibo.sdk.auth;

import java.util.UUID;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class WeiboAuth {

	/** Lifetime of a generated token, in seconds. */
	private static final long EXPIRES_IN = 30L * 24 * 3600;

	private final Context context;

	/**
	 * appKey, redirectUrl and scope are ignored in this stub, unlike the Sina SDK, which sends
	 * them in its OAuth request.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.context = context;
	}

	/** Spelt as the callers spell it. The listener gets the token, or the cancel, on the UI thread. */
	public void anthorize(final WeiboAuthListener listener) {
		new AlertDialog.Builder(context).setTitle("新浪微博授权").setMessage("允许此应用使用你的微博帐号发微博？")
				.setPositiveButton("授权", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String token = UUID.randomUUID().toString().replace("-", "");
						Bundle values = new Bundle();
						values.putString("access_token", token);
						values.putString("expires_in", String.valueOf(EXPIRES_IN));
						values.putString("uid", String.valueOf(Math.abs((long) token.hashCode())));
						listener.onComplete(values);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				}).show();
	}
}
