/*
 * A plain POST string request with no cookie handling, used by BaseActivity.requestPost. It sends
 * the given form params and passes the UTF-8 decoded body to the listener.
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

class PostStringRequest extends StringRequest {

	final BaseActivity activity;

	PostStringRequest(BaseActivity activity, int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map params) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	private final Map params;

	@Override
	protected Map<String, String> getParams() {
		// A null params map is treated as no fields.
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
			// The body is decoded as UTF-8 regardless of the declared charset. An exception here
			// becomes a ParseError instead of a success.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = "";
			return Response.error(new ParseError(e));
		}

		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
