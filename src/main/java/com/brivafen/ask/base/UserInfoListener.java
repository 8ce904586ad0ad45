/*
 * Handles the user-info reply: it reads data.user, parses it into the fragment's PersonInfo,
 * caches the user name in preferences and hands the result to the adapter for the header.
 */
package com.brivafen.ask.base;

import com.android.volley.Response.Listener;
import com.brivafen.model.PersonInfo;
import com.brivafen.ask.util.PrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoListener implements Listener {
	final PersonalInfoFragment fragment;

	UserInfoListener(PersonalInfoFragment fragment) {
		this.fragment = fragment;
	}

	public void handleUserInfo(String response) {
		String userInfo = "";
		try {
			userInfo = (new JSONObject(response)).getJSONObject("data").getString("user");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.personInfo = fragment.gson.fromJson(userInfo, PersonInfo.class);
		// The name is cached only when parsing produced an object that has a name.
		if(fragment.personInfo != null && fragment.personInfo.getUser_name() != null)
			PrefsUtil.putString(fragment.getActivity(), "user_name_cache", fragment.personInfo.getUser_name());
		fragment.adapter.setPersonInfo(fragment.personInfo);
	}

	@Override
	public void onResponse(Object obj) {
		// The raw Listener type delivers an Object; UserInfoRequest always produces a String on
		// success, so the cast holds.
		handleUserInfo((String)obj);
	}
}
