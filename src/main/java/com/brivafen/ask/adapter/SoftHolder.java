/*
 * Caches one grid cell's name, icon and delete views for reuse by DragGridAdapter.
 */
package com.brivafen.ask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SoftHolder {
	TextView softName;
	ImageView softIcon;
	ImageView deleteIcon;
	final DragGridAdapter adapter;
	SoftHolder(DragGridAdapter adapter) {
		this.adapter = adapter;
	}
}
