package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brivafen.model.Answer;

/**
 * Option tapped in a dialog. Its text becomes reportReason, then either an answer or a
 * question report is submitted, and the dialog closes.
 */
class AskOptionClickListener implements android.view.View.OnClickListener {
	private final boolean isAnswer;
	final AskDetailActivity activity;
	private final Answer answer;
	private final Dialog dialog;

	AskOptionClickListener(AskDetailActivity activity, boolean isAnswer, Answer answer, Dialog dialog) {
		this.activity = activity;
		this.isAnswer = isAnswer;
		this.answer = answer;
		this.dialog = dialog;
	}

	public void onClick(View view) {

		// The clicked view must be a TextView, or the cast throws. This is set before either
		// submit call.
		activity.reportReason = ((TextView) view).getText().toString();
		if (isAnswer) {
			activity.reportAnswer(answer.getId());
		} else {
			activity.reportQuestion();

		}
		dialog.dismiss();
	}

}
