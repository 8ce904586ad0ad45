/*
 * Saves and restores the Sina Weibo SDK token fields in a private preferences file, one key per
 * field; save and read use the same keys.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo token in the private preferences file "sina_token".
 */
public class SinaTokenHelper {

	private static final String PREFS_NAME = "sina_token";

	public static void saveAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or token writes nothing, and any earlier token stays stored.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putString("refresh_token", token.getRefreshToken());
		// The SDK's expiry time is stored under expires_in, and readAccessToken reads it back
		// through setExpiresTime.
		editor.putLong("expires_in", token.getExpiresTime());
		// commit writes synchronously, so a read straight afterwards sees the new values.
		editor.commit();
	}

	/**
	 * Returns the saved token; an empty, invalid one when none was saved.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Every key has a default, so even when nothing was saved a token object is returned,
		// never null.
		token.setUid(prefs.getString("uid", ""));
		token.setToken(prefs.getString("access_token", ""));
		token.setRefreshToken(prefs.getString("refresh_token", ""));
		token.setExpiresTime(prefs.getLong("expires_in", 0));
		return token;
	}
}
