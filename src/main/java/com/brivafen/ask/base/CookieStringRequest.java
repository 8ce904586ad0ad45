/*
 * Volley string request that sends form parameters and attaches the stored session id as a Cookie
 * header, and always decodes the body as UTF-8. BaseFragment builds it and passes itself as the
 * listener.
 */
package com.brivafen.ask.base;

import android.content.Context;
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

class CookieStringRequest extends StringRequest {
    private final Context context;
    private final Map params;

    final BaseFragment fragment;

    CookieStringRequest(BaseFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Context context, Map params)
    {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
        this.context = context;
        this.params = params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = new HashMap<String, String>();
        // When the preference is empty or missing, no headers are added, so the request is sent
        // without a session.
        if (!TextUtils.isEmpty(PrefsUtil.getString(context, "session_id"))) {
            //获取SESSION_ID并传入
            map.put("Cookie", PrefsUtil.getString(context, "session_id"));
        }
        return map;
    }

    @Override
    protected Map<String, String> getParams() {
        // A null map becomes an empty one, so the POST goes out with no form fields.
        if(this.params == null)
            return new HashMap<String, String>();
        return this.params;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result = null;
        try {
            // UTF-8 is used regardless of the response's charset header; cache headers are still
            // parsed so Volley can cache the result.
            String jsonString = new String(response.data,
                    "UTF-8");
            result = Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
