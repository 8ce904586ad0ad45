package com.brivafen.ask;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brivafen.ask.util.CommonFunction;
import com.google.gson.Gson;
import com.shouyouzhuanjia.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity for the app's screens. It sends Volley requests, shows a
 * loading dialog and hands every response to handleResponse, which child
 * activities override.
 */
public class BaseActivity extends FragmentActivity implements
		Response.ErrorListener, Response.Listener<String> {

	/**
	 * Created lazily in showLoading and reused for every later call.
	 */
	Dialog loadingDialog;

	public Gson gson = new Gson();

	/**
	 * This screen's own request tag, cancelled in onDestroy.
	 */
	protected String tag = toString();

	/**
	 * Set the data from the api call properly to each widget Based on the
	 * content of the response
	 * 
	 * @param response
	 */
	public void handleResponse(String response) {
		this.hideLoading();
	}

	/**
	 * Sends a multipart request carrying the session cookie and shows the
	 * loading dialog
	 * 
	 * @param url
	 * @param files
	 * @param params
	 */
	public void sendRequest(String url, HashMap<String, String> files,
			HashMap<String, String> params, String tag) {
		showLoading();

		// The tag argument is unused. The request is queued under this screen's tag, so
		// onDestroy cancels it.
		AuthenticatedRequest request = new AuthenticatedRequest(this, url,
				files, params, this, this, params);
		AppController.getInstance().addToRequestQueue(request, this.tag);
	}

	/**
	 * Every activity should be able to send POST requests
	 * 
	 * @param command
	 * @param params
	 * @param tag
	 */
	public void requestPost(String command, Map<String, String> params,
			String tag) {
		// The tag is ignored here too. PostStringRequest sends no session cookie.
		PostStringRequest request = new PostStringRequest(this,
				Request.Method.POST, command, this, this, params);
		AppController.getInstance().addToRequestQueue(request, this.tag);
	}

	/**
	 * Depends on the ScreenInfo that WelcomeActivity stores in AppController.
	 */
	protected int dpToPx(int dp) {
		return AppController.getInstance().getScreenInfo().dpToPx(dp);
	}

	public void requestPostWithSession(String command,
			Map<String, String> params, String tag) {

		// A caller-supplied tag is not covered by onDestroy, which cancels only this screen's tag.
		if (tag == null) {
			tag = this.tag;
		}
		PostSessionRequest request = new PostSessionRequest(this,
				Request.Method.POST, command, this, this, params);
		AppController.getInstance().addToRequestQueue(request, tag);
	}

	public void requestPostSaveCookie(String command,
			Map<String, String> params, String tag) {
		// Use this when the response sets the session. PostCookieRequest saves its Set-Cookie as
		// "session_id".
		PostCookieRequest request = new PostCookieRequest(this,
				Request.Method.POST, command, this, this, params);
		AppController.getInstance().addToRequestQueue(request, this.tag);
	}

	/**
	 * Call back for error on volly request
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		this.hideLoading();
	}

	/** Show dialog */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this, R.style.loading_dialog_custom);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		// Returns early so a second call does not swap the content or restart the animation.
		if (loadingDialog.isShowing()) {
			return;
		}
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.loading);
		loadingDialog.setContentView(iv);
		// One turn about the image centre every 600 ms, repeated until the dialog is dismissed.
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置属性动画的时长
		mRotateAnimation.setDuration(600);
		// 重复执行该动画
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		// 设置动画运动的规律
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		iv.startAnimation(mRotateAnimation);
		loadingDialog.show();
	}

	/** Hide dialog */
	public void hideLoading() {
		// Can be called even if the dialog was never shown.
		if ( loadingDialog != null) {
			loadingDialog.dismiss();
		}

	}

	/**
	 * Gets called on api response Will deliver the response to the activity to
	 * parse
	 */
	@Override
	public void onResponse(String response) {
		// Subclasses overriding handleResponse must call super, or the loading dialog stays up.
		this.handleResponse(response);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonFunction.initBrivafenApplication(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels what this screen queued under its own tag.
		AppController.getInstance().cancelPendingRequests(tag);
		hideLoading();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking. It must stay paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
