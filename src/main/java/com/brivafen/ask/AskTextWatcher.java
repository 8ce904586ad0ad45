/*
 * Watches edits to the ask screen's inputs and, depending on the activity's current tab, enables
 * or disables sending by the question's weighted length, trims text that passes the length limit,
 * and refreshes the word count. It reads and writes the activity's shared fields. It detaches
 * itself while it edits the text so that its own changes don't call it again.
 */
package com.brivafen.ask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.brivafen.ask.util.ToastUtil;
import com.shouyouzhuanjia.app.R;

class AskTextWatcher implements TextWatcher {
    final AskActivity activity;

    AskTextWatcher(AskActivity activity)
    {
        this.activity = activity;

    }
    /**
     * Hold the cursor position between reading it and restoring it after a possible trim.
     */
    private int selectionEnd;
    private int selectionStart;

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.currentTab == AskActivity.TAB_QUESTION) {
            // A weighted length of 4 keeps the send button disabled and the tip shown; a length of
            // 5 or more hides the tip and enables the button.
            if (activity.countWeightedLength(editable.toString()) >= 5L) {
                activity.middleTips.setVisibility(View.INVISIBLE);
                activity.sendButton.setBackgroundResource(R.drawable.ask_button_selector);
                activity.sendButton.setEnabled(true);
            } else {
                activity.middleTips.setVisibility(View.VISIBLE);
                activity.sendButton.setBackgroundResource(R.drawable.ask_button_submit);
                activity.sendButton.setEnabled(false);
            }

            selectionStart = activity.questionInput.getSelectionStart();
            selectionEnd = activity.questionInput.getSelectionEnd();
            // Deleting from the Editable below would fire this watcher again, so it is detached
            // first and reattached only once the text and cursor are settled.
            activity.questionInput.removeTextChangedListener(activity.textWatcher);

            if (activity.countWeightedLength(editable.toString()) > 50L) {
                ToastUtil.showToast(activity, "问题内容请少于50字");
                // Removes the text from the activity's cut index up to the selection end, then
                // moves the cursor to the cut point.
                editable.delete(activity.questionCutIndex, selectionEnd);
                selectionStart = activity.questionCutIndex;
                selectionEnd = activity.questionCutIndex;
            }

            activity.questionInput.setSelection(selectionStart);
            activity.questionInput.addTextChangedListener(activity.textWatcher);
        } else if (activity.currentTab == AskActivity.TAB_ADD) {
            selectionStart = activity.supplementInput.getSelectionStart();
            selectionEnd = activity.supplementInput.getSelectionEnd();
            activity.supplementInput.removeTextChangedListener(activity.textWatcher);

            if (activity.countWeightedLength(editable.toString()) > 1000L) {
                ToastUtil.showToast(activity, "补充内容请少于1000字");
                editable.delete(activity.supplementCutIndex, selectionEnd);
                selectionStart = activity.supplementCutIndex;
                selectionEnd = activity.supplementCutIndex;
            }

            activity.supplementInput.setSelection(selectionStart);
            activity.supplementInput.addTextChangedListener(activity.textWatcher);
        }

        // Runs for either tab, after any trim, so the count reflects the final text.
        activity.updateWordCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
