/*
 * Handles the version check reply: reads data.list.version_code and shows an update dialog with
 * the download URL and description only when that code is higher than the installed version code.
 */
package com.brivafen.ask;

import com.android.volley.Response;
import com.brivafen.ask.util.CommonFunction;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckListener implements Response.Listener {
	final IndexActivity activity;
	VersionCheckListener(IndexActivity activity) {
		this.activity = activity;
	}
	
	public void parseVersion(String response) {
		JSONObject obj;
		try {
			obj = new JSONObject(response);
			int newVersionCode = obj.getJSONObject("data")
			.getJSONObject("list").getInt("version_code");
			int currVersionCode = CommonFunction.getCurrVersionCode(activity);
			// Example: installed 12 and server 13 shows the dialog; an equal or lower code does
			// nothing, and a missing field ends in the logged JSONException.
			if (currVersionCode < newVersionCode) {
				String url = obj.getJSONObject("data").getJSONObject("list").getString("download");
				String desc = obj.getJSONObject("data").getJSONObject("list").getString("desc");
				activity.showUpdateDialog(url,desc);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResponse(Object response){
		parseVersion((String) response);
	}
}
