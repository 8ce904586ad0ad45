/*
 * Singleton two-level bitmap cache behind Volley's ImageLoader. A lookup tries the in-memory LRU
 * keyed by URL and then, in DISK mode, a file named by the URL's MD5; a disk hit is copied back
 * into memory. putBitmap writes to both levels and then trims the disk oldest-first to the same
 * byte limit. init must run before getBitmap or putBitmap, since both use memoryCache.
 */
package com.brivafen.ask.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.MD5Util;
import com.brivafen.ask.AppController;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片缓存管理：内存 LRU 缓存，DISK 方式另把图片存到
 * context.getCacheDir()/uniqueName 下（设置页的“清理缓存”统计并清空这个目录）。
 */
public class ImageCacheManager implements ImageCache {

	private static ImageCacheManager instance;

	private LruCache<String, Bitmap> memoryCache;
	private File diskDir;             // MEMORY 方式为 null
	/**
	 * A single limit serves both levels: memory counts bitmap bytes and disk counts file lengths.
	 */
	private int maxBytes;
	private CompressFormat compressFormat;
	private int quality;
	private com.android.volley.toolbox.ImageLoader imageLoader;

	public static synchronized ImageCacheManager getInstance() {
		if (instance == null) {
			instance = new ImageCacheManager();
		}
		return instance;
	}

	/**
	 * 初始化缓存
	 * @param context
	 * @param uniqueName 磁盘缓存目录名
	 * @param maxBytes 内存与磁盘缓存各自的最大字节数
	 * @param compressFormat 存盘格式
	 * @param quality 存盘质量
	 * @param type 缓存方式
	 */
	public void init(Context context, String uniqueName, int maxBytes,
			CompressFormat compressFormat, int quality, CacheType type) {
		this.maxBytes = maxBytes;
		this.compressFormat = compressFormat;
		this.quality = quality;
		memoryCache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Makes the LRU limit a byte count rather than an entry count; a 100×100 ARGB_8888
				// bitmap counts as 40,000.
				return bitmap.getByteCount();
			}
		};
		// Reset so that a repeated init with MEMORY stops all disk use.
		diskDir = null;
		if (type == CacheType.DISK) {
			diskDir = new File(context.getCacheDir().getPath() + File.separator + uniqueName);
			diskDir.mkdirs();
		}
	}

	/**
	 * 使用本缓存的 Volley ImageLoader
	 */
	public com.android.volley.toolbox.ImageLoader getImageLoader() {
		// Created once and bound to this instance, so a later init changes the cache it uses but
		// does not replace the loader.
		if (imageLoader == null) {
			imageLoader = new com.android.volley.toolbox.ImageLoader(
					AppController.getInstance().getRequestQueue(), this);
		}
		return imageLoader;
	}

	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null && diskDir != null) {
			// The MD5 file name must match the one putBitmap writes, or disk hits are never found.
			File file = new File(diskDir, MD5Util.MD5(url));
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		if (diskDir == null) {
			return;
		}
		// Recreated in case the directory was removed since init.
		diskDir.mkdirs();
		try {
			OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(diskDir, MD5Util.MD5(url))));
			bitmap.compress(compressFormat, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		trimDisk();
	}

	/**
	 * 磁盘缓存超过上限时，先删最旧的文件
	 */
	private void trimDisk() {
		File[] files = diskDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		if (size <= maxBytes) {
			return;
		}
		// Sorts by ascending modification time, so index 0 is the oldest file.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				return Long.compare(lhs.lastModified(), rhs.lastModified());
			}
		});
		// Deletes from the oldest until the total fits. For example, with a 10 MB limit and 12 MB
		// on disk, files go until at most 10 MB remain.
		for (int i = 0; i < files.length && size > maxBytes; i++) {
			size -= files[i].length();
			files[i].delete();
		}
	}
}
