/*
 * Ties each holder to one ShopGridAdapter for its whole life; the holder stores nothing else.
 */
package com.brivafen.ask.adapter;

/**
 * Keeps a reference to its ShopGridAdapter; the constructor is private, so only this class can
 * create one.
 */
class ShopGridHolder {
	
	final ShopGridAdapter adapter;
	
	private ShopGridHolder(ShopGridAdapter adapter) {
		this.adapter = adapter;
	}

}
