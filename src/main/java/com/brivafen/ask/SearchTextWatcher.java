/*
 * Debounces typing in the search field: clearing the text shows the history, while an edit made
 * with focus and not from an intent restarts a one-second timer that sends message 1 to the
 * handler.
 */
package com.brivafen.ask;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;
	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}
	
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {                
                        }
  
        @Override  
        public void afterTextChanged(Editable s) {  
        	if (s.length() == 0) {
        		activity.showHistory();
        		return;
			}
            if (activity.searchText.hasFocus() && !activity.fromIntent) {
            	Message msg = new Message();
            	msg.what = 1;
            	// Removing any pending message 1 first means only the last edit within a second
            	// starts a search; for example, three letters typed 300 ms apart search once, 1000
            	// ms after the third.
            	activity.handler.removeMessages(1);
            	activity.handler.sendMessageDelayed(msg, 1000);
			}
        }  
}
