/*
 * Receives failures of the user-info request and does nothing with them, so personInfo keeps the
 * null that loadUserInfo set.
 */
package com.brivafen.ask.base;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class UserInfoErrorListener implements ErrorListener {
	final PersonalInfoFragment fragment;

	UserInfoErrorListener(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
	}
}
