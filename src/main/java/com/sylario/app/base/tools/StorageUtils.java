package com.sylario.app.base.tools;

import android.os.Environment;

import java.io.File;

/**
 * Where the recordings live: the HuHu folder of the external storage.
 */
public class StorageUtils {

    private static final String HUHU_DIR = "/HuHu";

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean checkExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static String huhuDir(boolean makeDir) {
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + HUHU_DIR;
        if (makeDir) {
            new File(dir).mkdirs();
        }
        return dir;
    }

    /**
     * The raw recording
     *
     * @param makeDir whether to create the folder when it is missing
     */
    public static String getFileName(boolean makeDir) {
        return huhuDir(makeDir) + "/recording.raw";
    }

    /**
     * The recording as the recorder writes it, HuHu/recording.mp3
     *
     * @param makeDir whether to create the folder when it is missing
     */
    public static String getMp3Name(boolean makeDir) {
        return huhuDir(makeDir) + "/recording.mp3";
    }
}
