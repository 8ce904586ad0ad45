/*
 * Ties each holder to one SettingAdapter for its whole life; the holder stores nothing else.
 */
package com.brivafen.ask.adapter;

/**
 * Keeps a reference to its SettingAdapter; the constructor is private, so only this class can
 * create one.
 */
class SettingHolder {
	
	final SettingAdapter adapter;
	
	private SettingHolder(SettingAdapter adapter) {
		this.adapter = adapter;
	}

}
