/*
 * Paints the status bar of an activity's window in a given colour, on Android 5.0 and later only.
 */
package com.sylario.app.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colour of the status bar
 */
public class StatusBarUtils {

    private StatusBarUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @param color "#rrggbb"; nothing changes before Android 5.0
     */
    public static void setWindowStatusBarColor(Activity activity, String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The bar colour shows only with translucency cleared and system bar backgrounds drawn
            // by the window.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // parseColor throws IllegalArgumentException for a string it cannot read.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }
}
