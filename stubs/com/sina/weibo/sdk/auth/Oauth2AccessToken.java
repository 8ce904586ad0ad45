/* Stand-in for the Sina Weibo SDK: an OAuth2 token with its uid and expiry time. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String token = "";
	private String uid = "";
	private String refreshToken = "";
	private long expiresTime;

	/** Never null: a missing bundle or value gives an empty, invalid token. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		if (values != null) {
			accessToken.setToken(values.getString("access_token", ""));
			accessToken.setUid(values.getString("uid", ""));
			accessToken.setRefreshToken(values.getString("refresh_token", ""));
			try {
				long seconds = Long.parseLong(values.getString("expires_in", "0"));
				accessToken.setExpiresTime(System.currentTimeMillis() + seconds * 1000L);
			} catch (NumberFormatException e) {
				accessToken.setExpiresTime(0);
			}
		}
		return accessToken;
	}

	/** True when there is a token and it has not expired. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
