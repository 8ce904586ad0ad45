/*
 * Shows a share screen for Sina Weibo with the "content" extra plus a fixed link suffix and the
 * stored screenshot. onCreate builds the views first, then reads the saved token through
 * SinaTokenHelper and wraps it in a StatusesAPI. If the token is missing or no longer valid, it
 * starts authorization with ShareSinaAuthListener. uploadImage sends text and bitmap through that
 * StatusesAPI, and results go to the RequestListener created in the constructor. handleResponse
 * toasts and closes.
 */
package com.brivafen.ask;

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
import com.brivafen.ask.util.SinaTokenHelper;
import com.shouyouzhuanjia.app.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

public class ShareSinaActivity extends BaseActivity {
	
	static final String className = ShareSinaActivity.class.getName();
	
	private RequestListener requestListener;
	private WeiboAuth weiboAuth;
	Oauth2AccessToken accessToken;  
	StatusesAPI statusesApi;
	EditText shareContent;  
	Button submitButton;
	
	public ShareSinaActivity() {
		// The listener is built in the constructor, so uploadImage always has one to pass.
		requestListener = new ShareSinaRequestListener(ShareSinaActivity.this);
	}
	
	/**
	 * Posts content with the bitmap, passing null for the two optional middle arguments, and
	 * reports the result to requestListener.
	 */
	final void uploadImage(String content, Bitmap bp) {
		statusesApi.upload(content, bp, null, null, requestListener);
	}
	
	//设置视图
	Bitmap shareBitmap;
	private void initViews() {
		
		//title的关闭按钮
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.top_frame);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonFunction.getZoomX(98));
		titleLayout.setLayoutParams(titleParams);
	
		ImageView closeImage = (ImageView) findViewById(R.id.back);
		closeImage.setOnClickListener(new ShareSinaCloseListener(ShareSinaActivity.this));		  
		
		//分享内容
		shareContent = (EditText) findViewById(R.id.share_content);
		// A missing extra makes the text start with the literal null, as string concatenation
		// does.
		String weiboContent = getIntent().getStringExtra("content") + " http://app.appvendor.example/kuaiwen/  来自手游快问";
		shareContent.setText(weiboContent);
		
		//提交按钮
		submitButton = (Button) findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(new ShareSinaSendListener(ShareSinaActivity.this));
		
		//分享图片
		shareBitmap = ImageLoader.decodeFile(ImageLoader.getScreenshotPath());
		ImageView shareImageView = (ImageView) findViewById(R.id.share_img); 
		shareImageView.setImageBitmap(shareBitmap);
	}
	
	/**
	 * Ignores the response body: any reply routed here shows the toast and closes the screen, and
	 * the base implementation is not called.
	 */
	@Override
	public void handleResponse(String response)
	{
		Toast.makeText(this, "发送成功 ", Toast.LENGTH_LONG).show();
        finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_sharesina);
	    
	    initViews();
   
	    // Built with the app key, the redirect URL and null for the last argument, and used only
	    // when authorization is needed.
	    weiboAuth = new WeiboAuth(ShareSinaActivity.this, "YOUR_SINA_APP_KEY",
	            "http://www.sina.com", null);  
  
        //获取已存在的Token  
        accessToken = SinaTokenHelper.readAccessToken(ShareSinaActivity.this);  
  
        //创建微博api接口类实体  
        statusesApi = new StatusesAPI(accessToken);  
  
        //如果不存在或者已经失效  
        if(accessToken == null || !accessToken.isSessionValid())
        	weiboAuth.anthorize(new ShareSinaAuthListener(ShareSinaActivity.this));  
	}
}
