/* Stand-in for the Sina Weibo SDK: the sign-in result, delivered on the UI thread. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	public void onComplete(Bundle values);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
