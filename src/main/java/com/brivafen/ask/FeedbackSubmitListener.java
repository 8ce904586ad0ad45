/*
 * On click, sends the feedback field's text as the "content" parameter of a session POST to the
 * feedback endpoint.
 */
package com.brivafen.ask;

import android.view.View;

import java.util.HashMap;

class FeedbackSubmitListener implements View.OnClickListener {
	final FeedbackActivity activity;
	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		HashMap params = new HashMap<>();
		params.put("content", activity.feedbackText.getText().toString());
		activity.requestPostWithSession("http://api.example/api/feedback",params, null);
	}
}
