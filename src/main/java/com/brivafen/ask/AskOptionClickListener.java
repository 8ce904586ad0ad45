package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brivafen.model.Answer;

/**
 * Option tapped in a dialog. Its text becomes selectedOption, then either an answer option or a
 * question option is submitted, and the dialog closes.
 */
class AskOptionClickListener implements android.view.View.OnClickListener {
	private final boolean isDelete;
	final AskDetailActivity activity;
	private final Answer answer;
	private final Dialog dialog;

	AskOptionClickListener(AskDetailActivity sakt, boolean z, Answer answer, Dialog dialog) {
		this.activity = sakt;
		isDelete = z;
		this.answer = answer;
		this.dialog = dialog;
	}

	public void onClick(View view) {

		// The clicked view must be a TextView, or the cast throws. This is set before either
		// submit call.
		activity.reportReason = ((TextView) view).getText().toString();
		if (isDelete) {
			activity.reportAnswer(answer.getId());
		} else {
			activity.reportQuestion();

		}
		dialog.dismiss();
	}

}
