/*
 * Resets the answer screen when clicked: removes the recorded voice views, closes the popup, and
 * puts the send button back to its blank, disabled state.
 */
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
		activity.voiceFrame.removeAllViews();
		activity.popupWindow.dismiss();
		activity.sendButton.setBackgroundResource(R.drawable.ask_button_submit);
		activity.sendButton.setText("");
		activity.sendButton.setEnabled(false);
	}
}
