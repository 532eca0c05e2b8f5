/*
 * Holds the paths of poster images saved for sharing, in one instance for the whole process. Only
 * classes in this package can add paths, while any caller can read the list or delete the files
 * and empty it.
 */
package com.sylario.app.base.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享海报图片的本地路径
 * ImgFileUtils.saveBitmap保存的图片路径放在这里，分享时取第0个；分享新图片前先清空。
 */
public class PosterXQImgCache {

    private static PosterXQImgCache instance;

    private final List<String> imgCache = new ArrayList<>();

    private PosterXQImgCache() {
    }

    public static synchronized PosterXQImgCache getInstance() {
        if (instance == null) {
            instance = new PosterXQImgCache();
        }
        return instance;
    }

    /**
     * 已保存的图片路径，按保存先后排列
     */
    public List<String> getImgCache() {
        // Returns the live list rather than a copy, so a caller's changes affect the cache.
        return imgCache;
    }

    void addImgCache(String path) {
        imgCache.add(path);
    }

    /**
     * 删除已保存的图片并清空
     */
    public void removeImgCache() {
        for (String path : imgCache) {
            File file = new File(path);
            // Files that are already gone are skipped. A failed delete is logged, and the path is
            // dropped from the list anyway.
            if (file.exists() && !file.delete()) {
                L.e("删除失败 " + path);
            }
        }
        imgCache.clear();
    }
}
