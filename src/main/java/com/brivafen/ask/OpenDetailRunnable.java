/*
 * Opens the detail screen for the given question id and finishes the current activity, so pressing
 * back does not return to it.
 */
package com.brivafen.ask;

import android.content.Intent;

class OpenDetailRunnable implements Runnable {
    final AskActivity activity;
    private final int questionId;

    OpenDetailRunnable(AskActivity activity, int questionId)
    {
        this.activity = activity;
        this.questionId = questionId;
    }
    @Override
    public void run() {
        Intent intent = new Intent(activity, AskDetailActivity.class);
        intent.putExtra("question_id", questionId);
        activity.startActivity(intent);
        activity.finish();
    }
}
