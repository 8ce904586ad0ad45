/*
 * Posts the share text and bitmap to Tencent Weibo in JSON format with zero coordinates. The
 * submit button stays disabled until the activity's httpCallback answers.
 */
package com.brivafen.ask;

import android.view.View;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;

class ShareQQPostClickListener implements View.OnClickListener {

	final ShareQQActivity activity;

	ShareQQPostClickListener(final ShareQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitButton.setEnabled(false);
		// The API object is built once, from the ACCESS_TOKEN saved at authorization, and reused
		// on later clicks.
		if (activity.weiboApi == null) {
			activity.accessToken = Util.getSharePersistent(
					activity.getApplicationContext(), "ACCESS_TOKEN");
			final AccountModel account = new AccountModel(activity.accessToken);
			activity.weiboApi = new WeiboAPI(account);
		}

		activity.weiboApi.addPic(activity.getApplicationContext(),
				activity.shareContent.getText().toString(), "json", 0.0, 0.0,
				activity.shareBitmap, 0, 0, activity.httpCallback, null,
				4);
	}
}
