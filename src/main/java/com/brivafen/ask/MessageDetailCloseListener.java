package com.brivafen.ask;

import android.view.View;

class MessageDetailCloseListener implements View.OnClickListener {
	final MessageDetailActivity activity;
	MessageDetailCloseListener(MessageDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Finishes the activity given at construction on any click, without reading the clicked
		// view.
		activity.finish();
	}
}
