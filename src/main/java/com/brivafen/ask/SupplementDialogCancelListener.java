/*
 * Dismisses the Dialog given to the constructor when its view is tapped. The AskActivity it also
 * receives is stored but left untouched.
 */
package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class SupplementDialogCancelListener implements View.OnClickListener {
    final AskActivity activity;
    private final Dialog dialog;

    SupplementDialogCancelListener(AskActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
