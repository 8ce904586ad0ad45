/* Stand-in for the Sina Weibo SDK: the error a sign-in or a post reports. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
