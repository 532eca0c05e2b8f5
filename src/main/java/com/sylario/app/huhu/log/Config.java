/*
 * Derives the log directory path: Download/logs/ under the external storage root, ending in a
 * slash.
 */
package com.sylario.app.huhu.log;

import android.os.Environment;

/**
 * Log文件路径
 */
public final class Config {

    public final static String STORAGE_PATH = Environment
            .getExternalStorageDirectory().getPath();
    public final static String LOG_DIR = STORAGE_PATH + "/" + "Download"
            + "/logs" + "/";

}
