/*
 * Caches the row views that SubAddAdapter looks up once per inflated row and stores as the view's
 * tag.
 */
package com.brivafen.ask.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class SubAddSoftHolder {
	
	final SubAddAdapter adapter;
	
	SubAddSoftHolder(SubAddAdapter adapter) {
		this.adapter = adapter;
	}
	
	ImageView softIcon;
	
	TextView softName;
	
	FrameLayout chooseFrame;
	
	ImageView isSelect;

	TextView softDesc;
	
}
