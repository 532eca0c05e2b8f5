/*
 * Wraps the app's private SharedPreferences file named huhu_story so callers can store and read
 * string, boolean and long values by key. Every method fetches the file again from the stored
 * Context instead of caching it, and each save uses commit, so it blocks until the value is
 * written.
 */
package com.sylario.app.base.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Date;

/**
 * 配置文件保存服务类
 *
 */
public class PreferencesService {

    /**
     * Must stay non-null for the life of this object, since every call goes through it.
     */
    private Context context;

    public PreferencesService(Context context) {
        this.context = context;
    }

    /**
     * 保存字符串信息
     *
     * @param key   存储信息关键key
     * @param value 存储信息
     */
    public void savePreferences(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(
                "huhu_story", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit is synchronous, so a get that follows on any instance sees the new value.
        editor.commit();
    }

    /**
     * 保存布尔型信息
     *
     * @param key 存储信息关键key
     * @param bl  存储信息
     */
    public void savePreferences(String key, boolean bl) {
        SharedPreferences preferences = context.getSharedPreferences(
                "huhu_story", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(key, bl);
        editor.commit();
    }

    /**
     * 保存Long型信息
     *
     * @param key 存储信息关键key
     * @param lo  存储信息
     */
    public void savePreferences(String key, long lo) {
        SharedPreferences preferences = context.getSharedPreferences(
                "huhu_story", context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong(key, lo);
        editor.commit();
    }

    /**
     * 获取字符串信息
     *
     * @param key 获取信息关键key
     * @return 返回字符串信息
     */
    public String getPreferences(String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "huhu_story", Context.MODE_PRIVATE);
        // A missing key comes back as an empty string rather than null.
        return preferences.getString(key, "");
    }

    /**
     * 获取布尔型信息
     *
     * @param key 获取信息关键key
     * @return 返回布尔型信息
     */
    public boolean getPreferencesBoolean(String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                "huhu_story", context.MODE_PRIVATE);
        // A missing key reads as false.
        return preferences.getBoolean(key, false);
    }

    /**
     * 获取Long型信息
     *
     * @param key 获取信息关键key
     * @return 返回Long型信息
     */
    public Long getPreferencesLong(String key) {
        // When the key is absent the current time in milliseconds is returned, so a first read
        // behaves as if the value had just been saved; the primitive result is boxed into a Long.
        Date curDate = new Date(System.currentTimeMillis());
        SharedPreferences preferences = context.getSharedPreferences("huhu_story", context.MODE_PRIVATE);
        return preferences.getLong(key, curDate.getTime());
    }
}
