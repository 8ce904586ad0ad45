/*
 * Static helpers that read and write string and boolean values in the private SharedPreferences
 * file named "info". The writers commit synchronously and do nothing when context is null. The
 * readers return "" or false for a missing key.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
	
	public static String getString(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("info", Context.MODE_PRIVATE);
		return prefs.getString(key, "");
	}
	
	public static void putString(Context context, String key, String value) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences("info", Context.MODE_PRIVATE)
					.edit();
			editor.putString(key, value);
			// commit writes before returning, so a read right after sees the new value.
			editor.commit();
		}
	}
	
	public static void putBoolean(Context context, String key, boolean value) {
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences("info", Context.MODE_PRIVATE)
					.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}
	
	public static boolean getBoolean(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("info", Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}
	
}
