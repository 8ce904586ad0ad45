/*
 * Runs a delayed search: message 1, which the text watcher sends after a pause in typing, marks
 * the search as immediate and loads page 1.
 */
package com.brivafen.ask;

import android.os.Handler;
import android.os.Message;

class SearchDelayHandler extends Handler {
	final SearchActivity activity;
	SearchDelayHandler(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.immediate = true;
			activity.loadPage(1);
			break;
		}
	}
}
