/*
 * Deletes files on local storage, either a single regular file or everything inside a directory
 * while keeping the directory itself. Directory contents go through deleteRecursive, which removes
 * children before their parent and logs each entry it cannot remove instead of stopping.
 */
package com.sylario.app.base.Utils;

import android.content.Context;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 删除单个文件
     *
     * @param filePath 文件路径
     * @return 文件存在且删除成功时为true
     */
    public static boolean deleteFile(String filePath) {
        if (filePath == null || filePath.isEmpty()) return false;
        File file = new File(filePath);
        // A directory path returns false here, even if the directory exists.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 清空目录，目录本身保留
     *
     * @param context
     * @param dirPath 目录路径
     */
    public static void clearDir(Context context, String dirPath) {
        if (dirPath == null || dirPath.isEmpty()) return;
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // A path that is not a directory, or cannot be read, lists as null, and then nothing is
        // deleted.
        if (files == null) return;
        for (File file : files) {
            deleteRecursive(file);
        }
    }

    private static void deleteRecursive(File file) {
        // Children must go first because File.delete does not remove a non-empty directory. A
        // child that cannot be deleted makes the parent's delete fail as well, and both failures
        // are logged.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        if (!file.delete()) {
            L.e("删除失败 " + file.getAbsolutePath());
        }
    }
}
