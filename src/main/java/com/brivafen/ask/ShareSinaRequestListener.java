/*
 * Handles Sina Weibo API responses by checking which JSON key the body starts with. A created
 * status counts as a successful post: it is reported to the app's server and the shared bitmap is
 * freed. Any other text is toasted. Both callbacks re-enable submit.
 */
package com.brivafen.ask;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.Status;
import com.sina.weibo.sdk.openapi.models.StatusList;
import com.sina.weibo.sdk.utils.LogUtil;
import com.brivafen.ask.util.ToastUtil;

class ShareSinaRequestListener implements RequestListener {

	final ShareSinaActivity activity;

	ShareSinaRequestListener(final ShareSinaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(final String response) {
		activity.submitButton.setEnabled(true);
		// An empty response does nothing beyond re-enabling the button.
		if (!TextUtils.isEmpty(response)) {
			LogUtil.i(ShareSinaActivity.className, response);
			if (response.startsWith("{\"statuses\"")) {
				// 调用 StatusList#parse 解析字符串成微博列表对象
				final StatusList statuses = StatusList.parse(response);
				if (statuses != null) {
					final int total = statuses.total_number;
				}
			} else if (response.startsWith("{\"created_at\"")) {
				// A body that starts with created_at is a newly created status, meaning the post
				// succeeded.
				final Status status = Status.parse(response);
				activity.requestPostWithSession(
						"http://api.example/api/share", null, null);
				// The bitmap is recycled and nulled so it is not reused after a successful share.
				if (activity.shareBitmap != null) {
					activity.shareBitmap.recycle();
					activity.shareBitmap = null;
				}
			} else {
				Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onWeiboException(final WeiboException e) {
		LogUtil.e(ShareSinaActivity.className, e.getMessage());
		final ErrorInfo info = ErrorInfo.parse(e.getMessage());
		// Logs, toasts and re-enables the submit button so the user can send again.
		ToastUtil.showToast(activity, "发送失败，请稍后再试");
		activity.submitButton.setEnabled(true);
	}
}
