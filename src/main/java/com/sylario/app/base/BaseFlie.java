/*
 * A lazily made singleton whose public getters each name one subfolder and go through getFilePath.
 * rootDir() is worked out again on every call, so if external storage stops being available, later
 * paths point into the internal files folder instead.
 */
package com.sylario.app.base;

import com.sylario.app.BaseApp;

import java.io.File;

/**
 * 本地文件目录
 * 都在应用的外部文件目录（Android/data/包名/files）下，外部存储不可用时用内部files目录；
 * 取路径时目录不存在就创建。
 */
public class BaseFlie {

    private static BaseFlie instance;

    private BaseFlie() {
    }

    /**
     * Synchronized, so two threads asking at the same time still share one instance.
     */
    public static synchronized BaseFlie getInstance() {
        if (instance == null) {
            instance = new BaseFlie();
        }
        return instance;
    }

    private File rootDir() {
        File root = BaseApp.context.getExternalFilesDir(null);
        if (root == null) {
            root = BaseApp.context.getFilesDir();
        }
        return root;
    }

    private String getFilePath(String name) {
        File dir = new File(rootDir(), name);
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be made.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 应用文件（如更新安装包）
     */
    public String getHuhuFilePath() {
        return getFilePath("huhu");
    }

    /**
     * 下载的节目（加密保存）
     */
    public String getMusicFilePath() {
        return getFilePath("music");
    }

    /**
     * 活动视频
     */
    public String getHuodongFilePath() {
        return getFilePath("huodong");
    }

    /**
     * 临时文件（播放时解密出的节目），播放服务会清空
     */
    public String getTempCacheFilePath() {
        return getFilePath("temp");
    }
}
