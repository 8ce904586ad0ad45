package com.brivafen.ask.util;

/**
 * Callbacks for an upload. onError gets a numeric code and a message.
 */
public interface UploadCallback {
	
	public void onStart();
	
	public void onSuccess(String url, AuthResult auth);
	
	public void onError(int code, String msg);
	
	public void onFinish();
	
}
