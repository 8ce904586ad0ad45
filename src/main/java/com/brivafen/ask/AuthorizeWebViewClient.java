/*
 * Watches the Authorize web view for any URL containing access_token and hands it to
 * handleRedirectUrl while tokenHandled is false. The check runs in all three callbacks: override,
 * page start and page finish. Page start and page finish also cancel the progress dialog if it is
 * showing.
 */
package com.brivafen.ask;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthorizeWebViewClient extends WebViewClient {
	final Authorize authorize;

	AuthorizeWebViewClient(Authorize authorize) {
		this.authorize = authorize;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.d("backurl", "page finished:" + url);
		int index = url.indexOf("access_token");
		if (index != -1 && !authorize.tokenHandled) {
			authorize.handleRedirectUrl(url);
		}
		if (authorize.progressDialog != null && authorize.progressDialog.isShowing()) // 加载完成后，diss调等待框
		{
			authorize.progressDialog.cancel();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		int index;
		Log.d("backurl", "page start:" + url);
		index = url.indexOf("access_token");
		if (index != -1 && !authorize.tokenHandled) {
			authorize.handleRedirectUrl(url);
		}
		// Cancelled on page start as well, so the dialog closes as soon as any page begins
		// loading.
		if (authorize.progressDialog != null && authorize.progressDialog.isShowing())
		{
			authorize.progressDialog.cancel();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		int index = url.indexOf("access_token");
		if (index != -1 && !authorize.tokenHandled) {
			authorize.handleRedirectUrl(url);
		}
		// Returning false lets the web view load the URL itself, even when the URL carried the
		// token.
		return false;
	}

}
