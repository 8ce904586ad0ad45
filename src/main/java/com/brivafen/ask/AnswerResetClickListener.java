package com.brivafen.ask;

import android.view.View;

import com.shouyouzhuanjia.app.R;

class AnswerResetClickListener implements View.OnClickListener {
	final AnswerAddActivity activity;
	AnswerResetClickListener(AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.attachmentLayout.removeAllViews();
		activity.popup.dismiss();
		activity.submitButton.setBackgroundResource(R.drawable.ask_button_submit);
		activity.submitButton.setText("");
		activity.submitButton.setEnabled(false);
	}
}
