/*
 * Reports storage usage as short human-readable strings. Both public methods produce a byte count,
 * either a recursive walk of a file tree or the free bytes on the data partition. They pass it to
 * formatFileSize, which picks B, KB, MB or GB using 1024-based thresholds.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小与存储空间
 */
public class FileSizeUtil {

    private FileSizeUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 文件或目录（含子目录）的大小，自动选择单位，如"1.5MB"
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        // A null or empty path reports "0B" rather than failing.
        if (filePath != null && !filePath.isEmpty()) {
            size = getSize(new File(filePath));
        }
        return formatFileSize(size);
    }

    /**
     * 手机内部存储可用空间，如"2.35GB"
     */
    public static String getPhoneMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        return formatFileSize(stat.getAvailableBytes());
    }

    private static long getSize(File file) {
        // Sums regular file lengths depth-first. A missing path, or a directory whose listing
        // returns null, counts as zero, and directory entries add nothing themselves.
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // Two decimals are printed from 1024 bytes up: 1536 bytes gives 1536/1024 = 1.5, formatted
        // as "1.50KB". 500 bytes stays "500B" with no decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
