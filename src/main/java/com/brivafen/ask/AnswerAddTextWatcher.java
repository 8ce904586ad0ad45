/*
 * Keeps the answer box within limits. After each edit it toggles the send button by length and
 * trims any overflow by deleting text just before the caret.
 */
package com.brivafen.ask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.shouyouzhuanjia.app.R;

class AnswerAddTextWatcher implements TextWatcher {

	final AnswerAddActivity activity;

	private int selectionStart;

	private int selectionEnd;

	AnswerAddTextWatcher(final AnswerAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
		// Above 5 counted characters the button is enabled and labelled; otherwise it is blanked
		// and disabled, and the tip is shown.
		if (activity.countChars(s) > 5L) {
			activity.middleTips.setVisibility(View.INVISIBLE);
			activity.sendButton
					.setBackgroundResource(R.drawable.nav_button_selector);
			activity.sendButton.setText("发 布");
			activity.sendButton.setEnabled(true);
		} else {
			activity.middleTips.setVisibility(View.VISIBLE);
			activity.sendButton
					.setBackgroundResource(R.drawable.ask_button_submit);
			activity.sendButton.setText("");
			activity.sendButton.setEnabled(false);
		}
		selectionStart = activity.answerContent.getSelectionStart();
		selectionEnd = activity.answerContent.getSelectionEnd();
		// Detached so that the deletions below do not re-enter this method.
		activity.answerContent
				.removeTextChangedListener(activity.textWatcher);
		// Each pass deletes the character before the caret and moves both selection ends back one,
		// until countChars is at most 1000.
		while (activity.countChars(s) > 1000L) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.answerContent.setSelection(selectionStart);
		activity.answerContent.addTextChangedListener(activity.textWatcher);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
