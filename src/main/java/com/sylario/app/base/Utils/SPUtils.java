/*
 * Stores and reads single values in one private SharedPreferences file shared by all callers. The
 * runtime type of the value being written, or of the default being read, decides which typed
 * accessor is used. A key must therefore be written and read with the same type. put and get are
 * aliases for setParam and getParam.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取
 * 值的类型由传入的值（存）或默认值（取）决定：String、Integer、Boolean、Long
 */
public class SPUtils {

    //保存在手机里面的文件名
    private static final String FILE_NAME = "huhu_share_data";

    private SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存数据
     *
     * @param context
     * @param key
     * @param object  String、Integer、Boolean、Long
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Anything that is not an Integer, Boolean or Long is cast to String. A value such as
            // a Float throws ClassCastException here, and null is passed on to putString as null.
            editor.putString(key, (String) object);
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following getParam already sees the new value.
        editor.apply();
    }

    /**
     * 保存数据，同setParam
     */
    public static void put(Context context, String key, Object object) {
        setParam(context, key, object);
    }

    /**
     * 读取数据，同getParam
     */
    public static Object get(Context context, String key, Object defaultObject) {
        return getParam(context, key, defaultObject);
    }

    /**
     * 读取数据
     *
     * @param context
     * @param key
     * @param defaultObject 默认值，同时决定读取的类型
     * @return 保存的值，没有时为默认值
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String or null default lands here. Reading a key stored with another type throws
        // ClassCastException, for example a key saved with 5 and read with the default 5L.
        return sp.getString(key, (String) defaultObject);
    }
}
