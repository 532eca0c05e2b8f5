/*
 * Guesses whether the device is rooted from two signals: a build signed with test keys, or the
 * presence on disk of any su binary or superuser APK from a fixed list. The check stops at the
 * first signal it finds.
 */
package com.sylario.app.base.Utils;

import android.os.Build;

import java.io.File;

/**
 * 是否已root
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private RootUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 系统用测试签名编译，或存在su文件，即认为已root
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // Each path is only tested for existence; nothing is executed or read.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
