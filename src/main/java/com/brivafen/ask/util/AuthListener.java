/*
 * The callback set that TencentWeiboAuth.register keeps and that auth reports onStart to.
 */
package com.brivafen.ask.util;

/**
 * Callbacks for a Tencent Weibo sign-in. onError gets a numeric code and a message.
 */
public interface AuthListener {
	
	public void onStart();
	
	public void onSuccess(String url, AuthResult auth);
	
	public void onError(int code, String msg);
	
	public void onFinish();
	
}
