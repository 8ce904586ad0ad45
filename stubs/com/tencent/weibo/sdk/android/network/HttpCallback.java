/* Stand-in for the Tencent Weibo SDK: the result of an API call, a ModelResult, delivered on the UI thread. */
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {

	public void onResult(Object result);
}
