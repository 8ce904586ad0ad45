/*
 * A multipart Volley request that sends the stored session cookie and returns the body as a UTF-8
 * string. BaseActivity.sendRequest builds it with the activity as both listener and error
 * listener, so results reach that activity's onResponse or onErrorResponse.
 */
package com.brivafen.ask;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.brivafen.ask.util.MultipartRequest;
import com.brivafen.ask.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class AuthenticatedRequest extends MultipartRequest {

	final BaseActivity activity;

	/**
	 * May be null, in which case getParams returns an empty map.
	 */
	private final HashMap params;

	AuthenticatedRequest(BaseActivity activity, String url,
			HashMap fileParams, HashMap textParams, Response.Listener listener,
			Response.ErrorListener errorListener, HashMap params) {
		super(url, fileParams, textParams, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Unlike PostSessionRequest, the header is set even when no session is stored, using
		// whatever getString returns.
		map.put("Cookie", PrefsUtil.getString(activity, "session_id"));

		return map;
	}

	@Override
	protected Map<String, String> getParams() {
		// Returns the last constructor argument. BaseActivity.sendRequest passes its params map as
		// that argument.
		if (null == params) {
			return new HashMap<String, String>();
		} else {
			return this.params;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// UTF-8 is used whatever charset the response declares. A decoding exception is turned
			// into a ParseError for the error listener.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}

		// Volley's HttpHeaderParser derives the cache entry from the response headers.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
