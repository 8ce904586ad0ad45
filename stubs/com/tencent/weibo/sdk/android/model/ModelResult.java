/* Stand-in for the Tencent Weibo SDK: the outcome of an API call. */
package com.tencent.weibo.sdk.android.model;

public class ModelResult {

	private boolean expires;
	private boolean success;
	private String error_message;

	public boolean isExpires() {
		return expires;
	}

	public void setExpires(boolean expires) {
		this.expires = expires;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError_message() {
		return error_message;
	}

	public void setError_message(String error_message) {
		this.error_message = error_message;
	}
}
