/*
 * Handles messages for AnswerAddActivity. Message 1 stops a running recording at the one-minute
 * limit behind a loading dialog. Message 2 rebuilds the voice frame, re-enables the send button
 * and hides that dialog. Other values are ignored.
 */
package com.brivafen.ask;

import android.os.Handler;
import android.os.Message;

import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

class AnswerAddHandler extends Handler {
	final AnswerAddActivity activity;
	
	AnswerAddHandler(AnswerAddActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1: {
			if (activity.isRecording) {// 用来是否能进来多次消息
				// Cleared before stopping, so a repeated message 1 does nothing.
				activity.isRecording = false;

				activity.showLoading();
				activity.stopRecording();
				activity.stopBlink();
				ToastUtil.showToast(activity, "最长录音时间为1分钟");
			}
			break;
		}
		case 2: {
			activity.voiceFrame.removeAllViews();
			activity.voiceFrame.addView(activity.createRecordTimeView());
			activity.voiceFrame.addView(activity.createVoiceAnimView());
			activity.sendButton.setBackgroundResource(R.drawable.nav_button_selector);
			activity.sendButton.setText("发 布");
			activity.sendButton.setEnabled(true);
			activity.hideLoading();

		}
		default: {
			break;
		}
		}
	}

}
