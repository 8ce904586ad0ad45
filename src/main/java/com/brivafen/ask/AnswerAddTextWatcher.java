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
		// More than 5 counted units enables submit and hides the word count view. Otherwise submit
		// is disabled.
		if (AnswerAddActivity.getTextLength(activity, s.toString()) > 5L) {
			activity.wordCountView.setVisibility(View.INVISIBLE);
			activity.submitButton
					.setBackgroundResource(R.drawable.nav_button_selector);
			activity.submitButton.setText("发 布");
			activity.submitButton.setEnabled(true);
		} else {
			activity.wordCountView.setVisibility(View.VISIBLE);
			activity.submitButton
					.setBackgroundResource(R.drawable.ask_button_submit);
			activity.submitButton.setText("");
			activity.submitButton.setEnabled(false);
		}
		selectionStart = activity.contentEdit.getSelectionStart();
		selectionEnd = activity.contentEdit.getSelectionEnd();
		// Detached while trimming, so the deletes do not re-enter this watcher.
		activity.contentEdit
				.removeTextChangedListener(activity.textWatcher);
		// Removes one character before the cursor per pass until the count is at most 1000. Excess
		// pasted text is trimmed at the cursor.
		while (AnswerAddActivity.getTextLength(activity, s.toString()) > 1000L) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		activity.contentEdit.setSelection(selectionStart);
		activity.contentEdit.addTextChangedListener(activity.textWatcher);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
