/*
 * Confirms the ask dialog: it submits the question through the activity, then dismisses the dialog
 * it was built with.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    final AskActivity activity;
    private final Dialog dialog;

    ConfirmDialogListener(AskActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.submitQuestion();
        dialog.dismiss();
    }
}
