/*
 * Footer modes: Idle hides the footer, Loading shows the spinner, TheEnd shows the text.
 */
package com.brivafen.ask.customview;

public enum FooterState {
	Idle, TheEnd, Loading
}
