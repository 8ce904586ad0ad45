package com.brivafen.ask.adapter;

/**
 * Keeps a reference to its ShopGridAdapter; the constructor is private, so only this class can
 * create one.
 */
class ShopGridMessageHolder {
	
	final ShopGridAdapter adapter;
	
	private ShopGridMessageHolder(ShopGridAdapter adapter) {
		this.adapter = adapter;
	}

}
