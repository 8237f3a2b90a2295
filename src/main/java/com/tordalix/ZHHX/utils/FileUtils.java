package com.tordalix.ZHHX.utils;

import java.io.File;

/**
 * Counts files on disk.
 */
public class FileUtils {

	/** The number of files under dir, counted through its sub-directories; 0 for a missing dir. */
	public static int getFileList(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		int count = 0;
		for (File f : files) {
			count += f.isDirectory() ? getFileList(f) : 1;
		}
		return count;
	}
}
