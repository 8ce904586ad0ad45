package com.brivafen.ask.adapter;

/**
 * Keeps a reference to its SettingAdapter; the constructor is private, so only this class can
 * create one.
 */
class SettingGiftHolder {
	
	final SettingAdapter adapter;
	
	private SettingGiftHolder(SettingAdapter adapter) {
		this.adapter = adapter;
	}

}
