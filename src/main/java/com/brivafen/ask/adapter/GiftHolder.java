/*
 * Caches one gift card's views so GiftAdapter rebinds them without repeated lookups.
 */
package com.brivafen.ask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GiftHolder {
	ImageView img;
	TextView gamename;
	TextView last_num;
	TextView validate_time;
	TextView status;
	final GiftAdapter adapter;

	GiftHolder(GiftAdapter adapter) {
		this.adapter = adapter;
	}
}
