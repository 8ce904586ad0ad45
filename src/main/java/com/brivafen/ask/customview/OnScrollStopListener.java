/*
 * Callback with no arguments for when scrolling is reported as stopped.
 */
package com.brivafen.ask.customview;

public interface OnScrollStopListener
{  
    void onScrollStop();  
}
