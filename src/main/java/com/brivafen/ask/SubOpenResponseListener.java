/*
 * Volley success listener that parses the gift lookup JSON and updates the gift button and gift
 * fields of SubOpenActivity. onResponse only delegates to parseResponse.
 */
package com.brivafen.ask;

import android.view.View;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubOpenResponseListener implements Response.Listener<String> {
	final SubOpenActivity activity;

	SubOpenResponseListener(final SubOpenActivity activity) {
		this.activity = activity;
	}

	public void parseResponse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			// Status 100 shows the gift button. giftCount holds the list length, and giftId is
			// set only when there is exactly one entry.
			if (status == 100) {
				activity.navGift.setVisibility(View.VISIBLE);
				JSONObject dataJson = json.getJSONObject("data");
				JSONArray giftJArray = dataJson.getJSONArray("list");
				activity.giftCount = giftJArray.length();
				// With two or more gifts, giftId keeps whatever value it had before.
				if (giftJArray.length() == 1) {
					activity.giftId = giftJArray.getJSONObject(0).getInt("id");
				}
			} else {
				activity.navGift.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is printed, and fields set before the failure stay
			// set; for example, the gift button may already be shown.
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}
}
