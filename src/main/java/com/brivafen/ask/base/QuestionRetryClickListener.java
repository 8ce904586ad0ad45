/*
 * Restarts QuestionListFragment at page 1 after an error. It hides the error layout, shows the
 * loading layout and calls requestPage.
 */
package com.brivafen.ask.base;

import android.view.View;

class QuestionRetryClickListener
    implements android.view.View.OnClickListener
{

    final QuestionListFragment owner;

    QuestionRetryClickListener(QuestionListFragment questionlistfragment)
    {
        owner = questionlistfragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.responseLayout.setVisibility(View.INVISIBLE);
        owner.page = 1;
        owner.pageTotal = 1;
        // Cleared here too, just as the load-more listener does before it loads.
        owner.isRefresh = false;
        owner.loadLayout.setVisibility(View.VISIBLE);
        owner.requestPage(owner.page);
    }
}
