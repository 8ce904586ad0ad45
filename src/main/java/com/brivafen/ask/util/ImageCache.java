/*
 * Restates Volley's ImageLoader cache contract so ImageCacheManager can be used through this app's
 * own type.
 */
package com.brivafen.ask.util;

import android.graphics.Bitmap;

/**
 * 图片缓存，供 Volley 的 ImageLoader 使用。
 */
public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {

	Bitmap getBitmap(String url);

	void putBitmap(String url, Bitmap bitmap);
}
