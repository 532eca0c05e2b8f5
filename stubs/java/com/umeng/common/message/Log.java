/*
 * Stand-in for the old Umeng push SDK's log helper (com.umeng.common.message, not served), handing on to android.util.Log.
 */
package com.umeng.common.message;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
