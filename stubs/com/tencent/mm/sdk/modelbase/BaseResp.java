/* Stand-in for the WeChat SDK: WeChat's reply to a request. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	/** Reply codes. */
	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	public String transaction;

	public abstract int getType();
}
