/*
 * Works out once per process which vendor ROM the phone runs and caches it as a Rom. Vendor system
 * properties are probed through Rom.getSystemProperty in a fixed order, then the display build
 * string, then the manufacturer name. getRom is synchronized, so concurrent first calls build the
 * cached value only once.
 */
package com.sylario.app.base.Utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoUtil {

    /**
     * Cached result. It is null until the first getRom call and is not reassigned once set.
     */
    private static Rom rom;

    private DeviceInfoUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 当前手机的ROM，按系统属性判断
     */
    public static synchronized Rom getRom() {
        if (rom == null) {
            String name;
            // The order settles ties: the first non-empty property wins, so a device that reports
            // both the EMUI and the MIUI property is named "emui".
            if (!Rom.getSystemProperty("ro.build.version.emui").isEmpty()) {
                name = "emui";
            } else if (!Rom.getSystemProperty("ro.miui.ui.version.name").isEmpty()) {
                name = "miui";
            } else if (!Rom.getSystemProperty("ro.build.version.opporom").isEmpty()) {
                name = "oppo";
            } else if (!Rom.getSystemProperty("ro.vivo.os.version").isEmpty()) {
                name = "vivo";
            } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
                name = "flyme";
            } else {
                // The fallback is the lower-cased manufacturer, so "Samsung" becomes "samsung"; a
                // null manufacturer gives an empty name.
                name = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
            }
            rom = new Rom(name);
        }
        return rom;
    }
}
