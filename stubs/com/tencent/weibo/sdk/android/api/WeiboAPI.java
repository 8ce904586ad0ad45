/* Stand-in for the Tencent Weibo SDK: no posting service exists; addPic succeeds for an account with a token. */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** Posts a weibo with a picture; the callback gets one ModelResult on the UI thread. */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, final HttpCallback callback, Class<?> targetClass,
			int resultType) {
		final ModelResult result = new ModelResult();
		if (account != null && !TextUtils.isEmpty(account.getAccessToken())) {
			result.setSuccess(true);
		} else {
			result.setError_message("未授权：没有 access token");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
