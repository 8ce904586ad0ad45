/*
 * Receives new and previous scroll positions reported by a MyScrollView.
 */
package com.brivafen.ask.customview;

public interface OnScrollChangedListener {  
    public void onScrollChanged(MyScrollView source, int l, int t, int oldl, int oldt);  
}
