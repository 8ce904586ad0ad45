/*
 * Completes a successful submission: broadcasts the info-change action, sets result code 2 for the
 * caller, shows a success toast, clears the form and closes the activity.
 */
package com.brivafen.ask;

import android.content.Intent;

import com.brivafen.ask.util.ToastUtil;

class AnswerAddDoneRunnable implements Runnable {

	final AnswerAddActivity activity;

	AnswerAddDoneRunnable(AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = new Intent();
		intent.setAction("com.brivafen.infochange.broadcast");
		activity.sendBroadcast(intent);
		activity.setResult(2);
		ToastUtil.showToast(activity, "提交成功");
		activity.resetForm();
		activity.finish();
	}
}
