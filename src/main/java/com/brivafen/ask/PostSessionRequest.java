/*
 * A POST string request that adds the stored session_id as the Cookie header when one exists and
 * returns the body as a UTF-8 string. BaseActivity.requestPostWithSession creates it with the
 * activity as both listener and error listener.
 */
package com.brivafen.ask;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.brivafen.ask.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class PostSessionRequest extends StringRequest {

	final BaseActivity activity;

	PostSessionRequest(BaseActivity activity, int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map params) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	private final Map params;

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> map = new HashMap<String, String>();
		// With no stored session the map stays empty, so the request goes out with no Cookie
		// header.
		if (!TextUtils.isEmpty(PrefsUtil.getString(activity, "session_id"))) {
			map.put("Cookie", PrefsUtil.getString(activity, "session_id"));
		}
		return map;
	}

	@Override
	protected Map<String, String> getParams() {
		// A null params map is replaced by an empty one, so no form fields are sent.
		if (params == null) {
			return new HashMap<String, String>();
		} else {
			return this.params;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// UTF-8 is assumed whatever charset the response declares. If decoding throws, the
			// result is a ParseError for the error listener.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = "";
			return Response.error(new ParseError(e));
		}

		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
