/*
 * Runs an OAuth2 implicit-grant sign-in inside a WebView. onCreate builds the authorize URL from
 * the APP_KEY and REDIRECT_URI entries in Util's config. It then loads that URL behind a progress
 * dialog, or sends message 100 to the AuthorizeHandler when there is no network. The cancel button
 * and the WebView client both receive this activity. handleRedirectUrl parses the redirect, stores
 * each token field with Util.saveSharePersistent, shows a toast and finishes. onCreateDialog
 * supplies dialog 4 with retry and close buttons.
 */
package com.brivafen.ask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;

import java.util.HashMap;
import java.util.Properties;

/**
 * Tencent Weibo web sign-in. Loads the authorize page and keeps the token that the redirect url
 * carries, under the keys ShareQQActivity reads back.
 */
public class Authorize extends Activity {

	/**
	 * Becomes true as soon as handleRedirectUrl runs, and nothing shown here resets it.
	 */
	boolean tokenHandled = false;
	ProgressDialog progressDialog;
	WebView webView;
	String authorizeUrl;
	Handler handler = new AuthorizeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Properties config = Util.getConfig();
		// The redirect URI is percent-encoded so that its own ':', '/' and query characters stay
		// inside the redirect_uri parameter.
		authorizeUrl = "http://api.example/oauth2/authorize?client_id=" + config.getProperty("APP_KEY")
				+ "&response_type=token&redirect_uri=" + Uri.encode(config.getProperty("REDIRECT_URI"));

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new AuthorizeCancelListener(this));
		layout.addView(cancel, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthorizeWebViewClient(this));
		layout.addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setContentView(layout);

		// Without a network the page is never loaded and no progress dialog is created, so
		// progressDialog stays null in that case.
		if (Util.isNetworkAvailable(this)) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			progressDialog.show();
			webView.loadUrl(authorizeUrl);
		} else {
			Message message = Message.obtain();
			message.what = 100;
			handler.sendMessage(message);
		}
	}

	/**
	 * Saves the token fields of the redirect url (after '#', or '?'), then closes.
	 */
	void handleRedirectUrl(String url) {
		tokenHandled = true;
		// Fields after '#' take priority. If there is neither '#' nor '?', start is -1 and the
		// whole url is parsed as pairs.
		int start = url.indexOf('#');
		if (start < 0) {
			start = url.indexOf('?');
		}
		HashMap<String, String> values = new HashMap<String, String>();
		// For example, "cb#access_token=ab&expires_in=7200&x" yields access_token=ab and
		// expires_in=7200. "x" has no '=' and is skipped, as is a pair that starts with '='. A
		// repeated key keeps its last value.
		for (String pair : url.substring(start + 1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
			}
		}
		// A missing field is saved as an empty string through valueOf, so each sign-in overwrites
		// every key.
		Util.saveSharePersistent(this, "ACCESS_TOKEN", valueOf(values, "access_token"));
		Util.saveSharePersistent(this, "EXPIRES_IN", valueOf(values, "expires_in"));
		Util.saveSharePersistent(this, "OPEN_ID", valueOf(values, "openid"));
		Util.saveSharePersistent(this, "REFRESH_TOKEN", valueOf(values, "refresh_token"));
		Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
		// Saved in whole seconds since the epoch, the same unit OAuth2 uses for expires_in.
		Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	private static String valueOf(HashMap<String, String> values, String key) {
		String value = values.get(key);
		return value == null ? "" : value;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 4 builds a dialog here; any other id goes to the default handling.
		if (id == 4) {
			return new AlertDialog.Builder(this)
					.setTitle("网络不可用")
					.setMessage("请检查网络连接后重试")
					.setPositiveButton("重试", new RetryClickListener(this))
					.setNegativeButton("关闭", new CloseClickListener(this))
					.create();
		}
		return super.onCreateDialog(id);
	}
}
