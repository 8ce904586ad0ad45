/*
 * A POST string request that saves the server's Set-Cookie header as session_id in preferences.
 * PostSessionRequest and AuthenticatedRequest later send that value back as the Cookie header.
 * BaseActivity.requestPostSaveCookie creates it.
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

class PostCookieRequest extends StringRequest {

	final BaseActivity activity;

	PostCookieRequest(BaseActivity activity, int method, String url,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map params) {
		super(method, url, listener, errorListener);
		this.activity = activity;
		this.params = params;
	}

	private final Map params;

	@Override
	protected Map<String, String> getParams() {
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
			// headers maps each name to one value, so a single Set-Cookie string is stored whole,
			// attributes included.
			String cookie = response.headers.get("Set-Cookie");
			// An absent or empty header leaves any session already stored untouched.
			if (!TextUtils.isEmpty(cookie)) {
				PrefsUtil.putString(activity, "session_id", cookie);
			}
			// The cookie is saved before decoding, so it stays stored even if decoding then fails
			// with a ParseError.
			parsed = new String(response.data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			parsed = "";
			return Response.error(new ParseError(e));
		}

		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
