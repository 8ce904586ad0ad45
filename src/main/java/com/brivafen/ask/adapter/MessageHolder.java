/*
 * Caches one message row's views so MessageAdapter rebinds them without repeated lookups.
 */
package com.brivafen.ask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MessageHolder {
	TextView messageTitle;
	TextView messageContent;
	ImageView messageIcon;
	final MessageAdapter adapter;

	MessageHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
