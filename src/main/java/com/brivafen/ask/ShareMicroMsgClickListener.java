/*
 * Dialog button handler that posts the entered text to the WeChat timeline through the activity's
 * wxApi, then closes the activity.
 */
package com.brivafen.ask;

import android.content.DialogInterface;
import android.widget.EditText;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

class ShareMicroMsgClickListener implements
		DialogInterface.OnClickListener {

	final ShareMicroMsgActivity activity;
	
	private final EditText text;

	ShareMicroMsgClickListener(final ShareMicroMsgActivity activity, final EditText text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		String msgText = text.getText().toString();

		// Blank input returns before any request is built and leaves the activity open.
		if (msgText == null || msgText.length() == 0) {
			return;
		}

		WXTextObject textObject = new WXTextObject();
		textObject.text = msgText;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObject;
		// The same text serves as both the message body and its description.
		msg.description = msgText;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = activity.appendTimestamp("text");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		activity.wxApi.sendReq(req);
		activity.finish();
	}

}
