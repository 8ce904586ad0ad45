/* Stand-in for the Sina Weibo SDK: a page of statuses read from its JSON (its total only). */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusList {

	public int total_number;

	/** Null when the text is not a JSON object. */
	public static StatusList parse(String json) {
		try {
			StatusList list = new StatusList();
			list.total_number = new JSONObject(json).optInt("total_number");
			return list;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
