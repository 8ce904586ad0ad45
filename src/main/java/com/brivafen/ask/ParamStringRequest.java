/*
 * A Volley string request that carries a form parameter map and decodes the response body as
 * UTF-8. getParams returns that map, or an empty one when null was given. parseNetworkResponse
 * wraps the decoded text with the parsed cache headers and turns an encoding failure into a
 * ParseError.
 */
package com.brivafen.ask;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class ParamStringRequest extends StringRequest {
	final IndexActivity activity;
	ParamStringRequest(IndexActivity activity,
			int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener,
			HashMap params) {
				super(method, url, listener, errorListener);
				this.activity = activity;
				this.params = params;
	}
	
	private final HashMap params;

	@Override
	protected Map getParams() {
		return params==null?new HashMap<>():params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {

		Response parsed;
		try {
			parsed = Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			parsed = Response.error(new ParseError(e));
		}
		return parsed;
	}
}
