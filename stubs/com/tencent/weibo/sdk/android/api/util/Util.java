/* Stand-in for the Tencent Weibo SDK: saved sign-in values, the app's settings and a network check. */
package com.tencent.weibo.sdk.android.api.util;

import java.util.Properties;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

	/** The SharedPreferences file the values are kept in. */
	private static final String PREFS_NAME = "tencent_weibo";

	/** "" when the key was never saved. */
	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The app's key, secret and sign-in redirect address. */
	public static Properties getConfig() {
		Properties config = new Properties();
		config.setProperty("APP_KEY", "801000001");
		config.setProperty("APP_KEY_SEC", "stand-in-app-secret");
		config.setProperty("REDIRECT_URI", "http://www.example.com/tencent_redirect");
		return config;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
