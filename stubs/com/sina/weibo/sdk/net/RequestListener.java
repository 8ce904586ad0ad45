/* Stand-in for the Sina Weibo SDK: the reply to an API call, delivered on the UI thread. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	public void onComplete(String response);

	public void onWeiboException(WeiboException e);
}
