/*
 * Stand-in for the old Umeng push SDK (com.umeng.message, not served): its log helper, handing on to android.util.Log.
 */
package com.umeng.common.message;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
