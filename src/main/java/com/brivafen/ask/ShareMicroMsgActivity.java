/*
 * Shares a webpage through the WeChat SDK as soon as the activity is created. onCreate first
 * builds the wxApi field and registers the app, then sends the share, because both registerWxApp
 * and shareWebpage use wxApi. After that it builds a prefilled edit box and hands it to a dialog
 * whose confirm action is ShareMicroMsgClickListener. The activity sets no content view of its
 * own.
 */
package com.brivafen.ask;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivafen.ask.customview.DialogHelper;
import com.shouyouzhuanjia.app.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareMicroMsgActivity extends Activity{
	
	IWXAPI wxApi;
	private static final String sdCardPath =Environment.getExternalStorageDirectory().getAbsolutePath();//sd卡路径
	
	/**
	 * Appends the current epoch milliseconds to text, so "a" at 1000 ms gives "a1000"; a null text
	 * yields just the milliseconds.
	 */
	String appendTimestamp(String text)
	{
		if(text == null)
			return String.valueOf(System.currentTimeMillis());
		else
			return text+System.currentTimeMillis();
	}
	
	private void registerWxApp()
	{
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	/**
	 * shareWay 0 targets a chat session, and any other value targets the timeline, so the 1 passed
	 * from onCreate posts to the timeline.
	 */
	private void shareWebpage(int shareWay)
	{
		
		WXWebpageObject webpage = new WXWebpageObject();
		//跳转到官网
		webpage.webpageUrl = "http://www.appvendor.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "测试标题";
		msg.description = "测试内容";
		// The launcher icon is decoded and attached as the message thumbnail.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		msg.setThumbImage(thumb);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = shareWay == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
		
		
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//确认注册
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
		registerWxApp();
		// The share is sent during onCreate, before the dialog is built.
		shareWebpage(1);
		
		EditText et_description = new EditText(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		et_description.setLayoutParams(layoutParams);
		et_description.setText("测试信息");
		
		// The edit box is handed to the dialog and to the click listener, so the listener can read
		// whatever text the user leaves in it.
		DialogHelper.createDialog(ShareMicroMsgActivity.this, "send text", et_description, "分享", "取消", new ShareMicroMsgClickListener(ShareMicroMsgActivity.this, et_description), null);
	}
}
