/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api, not served): no push service can be reached,
 * so the device never registers. The registration id is empty, and setting an alias answers, on the
 * Android main thread, with the non-zero code NOT_REGISTERED.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class JPushInterface {

    /** Answer code of an alias call made while the device is not registered. */
    private static final int NOT_REGISTERED = -1;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    /**
     * JPush counts the app's use from onPause; with no push service there is nothing to count.
     */
    public static void onPause(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NOT_REGISTERED, alias, null);
            }
        });
    }
}
