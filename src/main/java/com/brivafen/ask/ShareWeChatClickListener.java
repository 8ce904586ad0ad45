/*
 * Shares the question to the WeChat timeline as a web page link, titled with the question text and
 * using the app icon as the thumbnail, then closes the share popup.
 */
package com.brivafen.ask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.shouyouzhuanjia.app.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class ShareWeChatClickListener implements View.OnClickListener {
    final AskDetailActivity activity;

    ShareWeChatClickListener(AskDetailActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app.example/share/";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = activity.question.getContent_text().toString();
        msg.description = "示例应用，有问必答";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so each request gets a
        // distinct id unless two are sent in the same millisecond.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        activity.wxApi.sendReq(req);
        activity.sharePopup.dismiss();
    }
}
