/*
 * Stand-in for AndroidUtilCode's ToastUtils (com.blankj.utilcode, not served): shows a short platform
 * Toast from the running Application, on the Android main thread.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        final Application application = currentApplication();
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The Application of this process, as the platform's ActivityThread knows it.
     */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no Application to show a toast from", e);
        }
    }
}
