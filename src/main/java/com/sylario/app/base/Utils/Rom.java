/*
 * Wraps the ROM name chosen by DeviceInfoUtil and offers static probes of system properties.
 * getSystemProperty reaches SystemProperties.get through reflection and falls back to an empty
 * string, which callers read as "property absent".
 */
package com.sylario.app.base.Utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机系统（厂商定制ROM）
 */
public class Rom {

    private final String romName;

    /**
     * Package-private, so only classes in this package can create one.
     */
    Rom(String romName) {
        this.romName = romName;
    }

    /**
     * ROM名称，小写：emui、miui、oppo、vivo、flyme，其他为厂商名
     */
    public String getRomName() {
        return romName;
    }

    /**
     * 是否是OPPO手机（ColorOS）
     */
    public static boolean isOppo() {
        // Does not depend on any instance. Either the manufacturer, compared ignoring case, or a
        // non-empty ColorOS property is enough.
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || !getSystemProperty("ro.build.version.opporom").isEmpty();
    }

    /**
     * 读取系统属性，取不到时为""
     */
    static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
