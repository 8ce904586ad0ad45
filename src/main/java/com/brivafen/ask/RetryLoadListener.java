/*
 * Retries loading a question on the detail screen: it swaps the response layout for the loading
 * one and posts the question id again with the session.
 */
package com.brivafen.ask;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class RetryLoadListener implements View.OnClickListener {
    final AskDetailActivity activity;

    RetryLoadListener(AskDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.responseLayout.setVisibility(View.INVISIBLE);
        activity.loadLayout.setVisibility(View.VISIBLE);

        // Resets the activity's request type to 0 before the request is sent.
        activity.requestType = 0;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", activity.questionId + "");
        activity.requestPostWithSession("http://qaapi.example/api/question", params, null);
    }
}
