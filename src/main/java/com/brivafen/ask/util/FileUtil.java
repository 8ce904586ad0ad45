/*
 * Walks a directory tree recursively, either summing file lengths into a size in megabytes or
 * deleting every entry below the top directory.
 */
package com.brivafen.ask.util;

import java.io.File;

/**
 * 文件夹大小与清理
 */
public class FileUtil {

	/**
	 * 文件夹（含子目录）的大小，单位 MB；不存在时为 0。
	 */
	public static float getFolderSize(File file) throws Exception {
		// For example, 3,145,728 bytes gives 3.0. A missing path gives 0 because isFile is false
		// and listFiles returns null.
		return getSize(file) / (1024f * 1024f);
	}

	private static long getSize(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 删除文件夹里的全部内容，文件夹本身保留。
	 */
	public static void deleteFolder(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File child : files) {
			// A directory's contents are removed first because File.delete does not remove a
			// directory that is not empty.
			if (child.isDirectory()) {
				deleteFolder(child.getPath());
			}
			child.delete();
		}
	}
}
