/* Stand-in for the Sina Weibo SDK: no posting service exists; upload answers with the status it would have posted. */
package com.sina.weibo.sdk.openapi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {

	private final Oauth2AccessToken accessToken;

	/** The token may be null; upload then fails. */
	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Posts a status with a picture. The listener gets the new status as JSON, or an exception, on the UI thread;
	 * like the service, it refuses an empty status.
	 */
	public void upload(final String status, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
		// bitmap, lat and lon are ignored in this stub, unlike the Sina SDK, which sends them with
		// the status in a network request.
		String json = null;
		if (accessToken != null && accessToken.isSessionValid() && !TextUtils.isEmpty(status)) {
			try {
				JSONObject created = new JSONObject();
				created.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
				created.put("id", System.currentTimeMillis());
				created.put("text", status);
				json = created.toString();
			} catch (JSONException e) {
				json = null;
			}
		}
		final String response = json;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response != null) {
					listener.onComplete(response);
				} else {
					listener.onWeiboException(new WeiboException(TextUtils.isEmpty(status) ? "content is null" : "auth failed: no valid access token"));
				}
			}
		});
	}
}
