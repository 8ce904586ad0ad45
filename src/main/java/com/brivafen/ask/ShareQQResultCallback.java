/*
 * Handles the Tencent Weibo post result. It re-enables submit, then toasts the error message for
 * an expired session or a failure, or reports the share to the app's server on success.
 */
package com.brivafen.ask;

import android.widget.Toast;

import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

class ShareQQResultCallback implements HttpCallback {

	final ShareQQActivity activity;

	ShareQQResultCallback(final ShareQQActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final Object response) {
		activity.submitButton.setEnabled(true);
		final ModelResult modelResult = (ModelResult) response;
		if (modelResult.isExpires()) {
			Toast.makeText(activity, modelResult.getError_message(),
					Toast.LENGTH_SHORT).show();
		} else {
			if (modelResult.isSuccess()) {
				activity.requestPostWithSession(
						"http://api.example/api/share", null, null);
			} else {
				// Only this plain-failure path closes the screen; an expired session keeps it
				// open.
				Toast.makeText(activity, modelResult.getError_message(),
						Toast.LENGTH_SHORT).show();
				activity.finish();
			}
		}
	}
}
