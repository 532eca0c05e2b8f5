/*
 * Produces a per-install device identifier that stays the same across app restarts. The
 * constructor fills a static cache on first use. It reads the saved value from a private
 * preferences file or, when that is absent, derives one from ANDROID_ID or a random UUID and saves
 * it. md5UUID then hashes the cached value, and only the first constructor call in a process uses
 * its Context.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.sylario.app.base.util.Md5Utils;

import java.util.UUID;

/**
 * 设备唯一标识
 * 第一次取时由ANDROID_ID生成（取不到时随机生成），保存后一直使用同一个值。
 */
public class DeviceUuidUtils {

    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    //部分设备共用的错误ANDROID_ID
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * Shared by all instances; once it is set, later constructor calls skip the preferences read
     * entirely.
     */
    private static String uuid;

    public DeviceUuidUtils(Context context) {
        if (uuid == null) {
            // The second null check inside the class lock stops two threads that both saw null
            // from generating and saving different ids.
            synchronized (DeviceUuidUtils.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (androidId != null && !androidId.isEmpty() && !BAD_ANDROID_ID.equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID yields
                            // the same UUID even if the saved preference is lost.
                            id = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
                        } else {
                            id = UUID.randomUUID().toString();
                        }
                        prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                    }
                    uuid = id;
                }
            }
        }
    }

    /**
     * 设备标识的MD5（32位小写）
     */
    public String md5UUID() {
        return Md5Utils.md5(uuid);
    }
}
