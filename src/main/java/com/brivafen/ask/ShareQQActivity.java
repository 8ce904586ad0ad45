/*
 * Shows a share screen for Tencent Weibo. The text is the "content" intent extra plus a fixed link
 * suffix, and the image is the stored screenshot. onCreate reads a persisted access token. A
 * non-empty token yields the WeiboAPI kept in weiboApi; otherwise authorization is started and the
 * activity finishes. The close, post and auth listeners are each given this activity.
 * handleResponse toasts and closes the screen once BaseActivity delivers a reply.
 */
package com.brivafen.ask;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivafen.ask.util.CommonFunction;
import com.brivafen.ask.util.ImageLoader;
import com.brivafen.ask.util.TencentWeiboAuth;
import com.shouyouzhuanjia.app.R;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class ShareQQActivity extends BaseActivity {

	String accessToken;
	Button submitButton;
	EditText shareContent;
	WeiboAPI weiboApi;
	HttpCallback httpCallback;

	public ShareQQActivity() {
		// The callback is created in the constructor, so it already exists before onCreate runs.
		httpCallback = new ShareQQResultCallback(this);
	}

	Bitmap shareBitmap;
	
	private void initViews() {
		
		//取消按钮
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.top_frame);
		// The title bar height comes from CommonFunction.getZoomX(98) and is applied through
		// LinearLayout params.
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(98));
		titleLayout.setLayoutParams(titleParams);
		
		ImageView closeImage = (ImageView) findViewById(R.id.back);
		closeImage.setOnClickListener(new ShareQQCloseListener(ShareQQActivity.this));
		
		//分享内容
		shareContent = (EditText) findViewById(R.id.share_content);
		// If the extra is absent, Java string concatenation puts the literal text null at the
		// front.
		String content = getIntent().getStringExtra("content") + " http://app.appvendor.example/kuaiwen/ 来自手游快问";
		shareContent.setText(content);
		
		//提交按钮
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new ShareQQPostClickListener(ShareQQActivity.this));
		
		//分享图片
		shareBitmap = ImageLoader.decodeFile(ImageLoader.getScreenshotPath());
		ImageView shareImageView = (ImageView) findViewById(R.id.share_img); 
		shareImageView.setImageBitmap(shareBitmap);
		
	}
	
	/**
	 * Registers the app key and secret with an auth listener that holds the application context,
	 * then starts authorization with an empty string argument.
	 */
	private void initWeiboSdk(long appKey, String appKeySecret)
	{
		Context context = getApplicationContext();
		TencentWeiboAuth.register(this, appKey, appKeySecret, new ShareQQAuthListener(ShareQQActivity.this, context));
		TencentWeiboAuth.auth(ShareQQActivity.this, "");
	}

	private void startAuthorize() {
		// Both values come from Util.getConfig(); if APP_KEY is missing or not numeric,
		// Long.valueOf throws NumberFormatException.
		initWeiboSdk(Long.valueOf(Util.getConfig().getProperty("APP_KEY"))
				.longValue(), Util.getConfig().getProperty("APP_KEY_SEC"));
	}

	@Override
	public void handleResponse(String response) {
		super.handleResponse(response);
		Toast.makeText(this, "转播成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareqq);
		accessToken = Util.getSharePersistent(getApplicationContext(),
				"ACCESS_TOKEN");
		// A null token and an empty token are both treated as not authorized.
		if (accessToken != null && !"".equals(accessToken)) {
			AccountModel accessTokenModel = new AccountModel(accessToken);
			weiboApi = new WeiboAPI(accessTokenModel);
		} else {
			Toast.makeText(this, "请先授权", Toast.LENGTH_SHORT).show();
			startAuthorize();
			finish();
		}
		// initViews runs after the token check in both branches.
		initViews();
	}
}
