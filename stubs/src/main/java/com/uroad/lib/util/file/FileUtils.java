// Replaces the outside library com.uroad.lib (not served); written from the project's calls.
package com.uroad.lib.util.file;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getFileSize(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child.getPath());
        }
        return size;
    }

    /** E.g. "512B", "1.25KB", "3.40MB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
