/*
 * Posts the form parameters given to its constructor and returns the body as a String for
 * UserInfoListener. Each call to getHeaders sends the stored session id as the Cookie header, but
 * only when that id is non-empty.
 */
package com.brivafen.ask.base;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.brivafen.ask.util.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class UserInfoRequest extends StringRequest {
	final PersonalInfoFragment fragment;
	private final HashMap params;

	@Override
	public Map getHeaders() {
		Map headers = new HashMap();
		if (!TextUtils.isEmpty(PrefsUtil.getString(fragment.getActivity(), "session_id")))
			headers.put("Cookie", PrefsUtil.getString(fragment.getActivity(), "session_id"));
		return headers;
	}

	@Override
	protected Map getParams() {
		// A null map sends an empty form instead of failing.
		return params != null ? params : new HashMap();
	}

	@Override
	protected com.android.volley.Response parseNetworkResponse(NetworkResponse networkresponse) {
		String s;
		try {
			// The body is always decoded as UTF-8, ignoring any charset in the response headers,
			// while those headers still set the cache entry.
			s = new String(networkresponse.data, "UTF-8");
		} catch (UnsupportedEncodingException unsupportedencodingexception) {
			// An encoding failure reaches UserInfoErrorListener as a ParseError.
			return com.android.volley.Response.error(new ParseError(unsupportedencodingexception));
		}
		return com.android.volley.Response.success(s, HttpHeaderParser.parseCacheHeaders(networkresponse));
	}

	UserInfoRequest(PersonalInfoFragment personalinfofragment, int i, String s, Listener listener,
			ErrorListener errorlistener, HashMap hashmap) {
		super(i, s, listener, errorlistener);
		fragment = personalinfofragment;
		params = hashmap;
	}
}
