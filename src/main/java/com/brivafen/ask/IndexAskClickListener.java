/*
 * Opens AskActivity from the index screen on click; the index activity is not finished, so it
 * stays underneath.
 */
package com.brivafen.ask;

import android.content.Intent;
import android.view.View;

class IndexAskClickListener implements View.OnClickListener {
	final IndexActivity activity;
	IndexAskClickListener(IndexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, AskActivity.class);
		activity.startActivity(i);
	}
}
