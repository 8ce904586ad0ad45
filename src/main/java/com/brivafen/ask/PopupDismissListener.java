/*
 * Closes the activity's photo menu whenever the observed view tree lays out again.
 */
package com.brivafen.ask;

import android.view.ViewTreeObserver;

/**
 * 布局变化时，关闭popupWindow
 */
class PopupDismissListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AskActivity activity;

    PopupDismissListener(AskActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        // The menu may not exist yet or may already be hidden, so both cases are checked.
        if (activity.photoMenu != null && activity.photoMenu.isShowing()) {
            activity.photoMenu.dismiss();
        }
    }
}
