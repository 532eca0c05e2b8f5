package com.sylario.app.widget.view.Agentweb;

import com.sylario.app.base.Utils.L;

/**
 * Log helper of the web view package.
 */
public class LogUtils {

    public static void i(String tag, String message) {
        L.i(tag, message);
    }
}
