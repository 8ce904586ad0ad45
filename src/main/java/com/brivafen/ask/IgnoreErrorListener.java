/*
 * A Volley error listener for the index activity that drops every request error, with no message
 * and no retry.
 */
package com.brivafen.ask;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class IgnoreErrorListener implements Response.ErrorListener {
	final IndexActivity activity;
	IgnoreErrorListener(IndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
	}
}
