/*
 * Caches a SubGridAdapter cell's icon, name and cover views, stored as the cell's tag.
 */
package com.brivafen.ask.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SubGridSoftHolder {
	
	final SubGridAdapter adapter;
	
	SubGridSoftHolder(SubGridAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView softIcon;
	
	TextView softName;
	
	ImageView cover;
	
}
