package com.sylario.app.widget.view.Agentweb;

import android.util.Log;

/**
 * Log helper of the web view package.
 */
public class LogUtils {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
