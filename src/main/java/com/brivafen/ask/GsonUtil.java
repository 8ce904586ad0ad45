/*
 * Holds one shared Gson instance and forwards fromJson to it, so callers don't build their own.
 */
package com.brivafen.ask;

import com.google.gson.Gson;

/**
 * 共用的 Gson
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * 把 JSON 文本转换成 classOfT 的对象
	 */
	public static <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
