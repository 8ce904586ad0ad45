/*
 * Volley string request for SubOpenActivity. It attaches the saved session id as a Cookie header,
 * sends the supplied form params and always decodes the body as UTF-8 rather than the response's
 * charset.
 */
package com.brivafen.ask;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.brivafen.ask.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class SubOpenStringRequest extends StringRequest {

	final SubOpenActivity activity;

	private final HashMap params;

	SubOpenStringRequest(final SubOpenActivity activity, final int method,
			final String url, final Listener<String> listener,
			final ErrorListener errorListener, final HashMap params) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		// Without a saved session_id, no Cookie header is sent; otherwise the stored value becomes
		// the whole Cookie header.
		if (!TextUtils.isEmpty(PrefsUtil.getString(activity, "session_id"))) {
			headers.put("Cookie",
					PrefsUtil.getString(activity, "session_id"));
		}
		return headers;
	}

	@Override
	protected Map<String, String> getParams() {
		// A null params map is replaced by an empty one.
		return params == null ? new HashMap() : params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		Response<String> parsed;
		try {
			parsed = Response.success(new String(response.data, "UTF-8"),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this ParseError branch is not expected to run.
			parsed = Response.error(new ParseError(e));
		}
		return parsed;
	}
}
