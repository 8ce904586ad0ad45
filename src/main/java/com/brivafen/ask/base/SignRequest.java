/*
 * Volley string request for the sign-in POST. It sends no form parameters and attaches the stored
 * session_id as the Cookie header. The reply body is decoded as UTF-8 with cache headers parsed
 * from the response, and the resulting String goes to SignSuccessListener.
 */
package com.brivafen.ask.base;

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

class SignRequest extends StringRequest
{

	final QuestionListFragment owner;

	SignRequest(QuestionListFragment questionlistfragment, int i,String s, Response.Listener listener,Response.ErrorListener errorlistener)
	{
		super(i, s, listener, errorlistener);
		owner = questionlistfragment;
	}

	@Override
	protected Map getParams()
	{
		return new HashMap();
	}

	@Override
	public Map getHeaders() 
	{
		HashMap hashmap = new HashMap();
		// The header is left out when the stored session_id is empty, so the request then goes out
		// without a cookie.
		if (!TextUtils.isEmpty(PrefsUtil.getString(owner.getActivity(), "session_id")))
			hashmap.put("Cookie", PrefsUtil.getString(owner.getActivity(), "session_id"));
		return hashmap;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse networkresponse)
	{
		Response response;
		try
		{
			// Every Java platform must support UTF-8, so the ParseError branch is only reached if
			// this constructor throws.
			String s = new String(networkresponse.data, "UTF-8");
			response = Response.success(s, HttpHeaderParser.parseCacheHeaders(networkresponse));
		} catch (UnsupportedEncodingException unsupportedencodingexception)
		{
			response = Response.error(new ParseError(unsupportedencodingexception));
		}
		return response;
	}
}
