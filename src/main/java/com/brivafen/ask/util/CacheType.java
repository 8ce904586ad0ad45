/*
 * Decides whether ImageCacheManager.init also creates a disk directory or keeps images in memory
 * only.
 */
package com.brivafen.ask.util;

/**
 * 图片缓存方式：DISK 为内存加磁盘，MEMORY 只用内存。
 */
public enum CacheType {
	DISK,
	MEMORY
}
