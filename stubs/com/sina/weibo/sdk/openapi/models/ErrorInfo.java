/* Stand-in for the Sina Weibo SDK: an API error read from its JSON, or kept as plain text. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {

	public String error;
	public String error_code;

	/** Never throws: text that is not JSON (or null) is kept as the error. */
	public static ErrorInfo parse(String json) {
		ErrorInfo info = new ErrorInfo();
		info.error = json;
		try {
			JSONObject object = new JSONObject(json);
			info.error = object.optString("error", json);
			info.error_code = object.optString("error_code");
		} catch (JSONException | NullPointerException e) {
			// not JSON: the text stays the error
		}
		return info;
	}
}
