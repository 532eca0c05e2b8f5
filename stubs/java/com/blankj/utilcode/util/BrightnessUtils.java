/*
 * Stand-in for AndroidUtilCode's BrightnessUtils (com.blankj.utilcode, not served): reads and sets a
 * window's brightness on the 0..255 scale, the platform's screenBrightness being 0..1; a window that
 * follows the system reports the system setting.
 */
package com.blankj.utilcode.util;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public final class BrightnessUtils {

    private BrightnessUtils() {
    }

    public static int getWindowBrightness(Window window) {
        float brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            return Settings.System.getInt(window.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        }
        return (int) (brightness * 255);
    }

    public static void setWindowBrightness(Window window, int brightness) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.screenBrightness = brightness / 255f;
        window.setAttributes(attributes);
    }
}
