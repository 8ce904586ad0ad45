/* Stand-in for the JPush SDK: there is no push service here, so these calls do nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}
}
