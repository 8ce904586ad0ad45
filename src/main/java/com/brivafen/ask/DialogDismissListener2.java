package com.brivafen.ask;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final AskActivity activity;
    private final Dialog dialog;

    DialogDismissListener2(AskActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
