/*
 * Stand-in for the Lelink casting SDK's ScreenUtil (com.hpplay, not served): the screen width from the
 * platform's display metrics.
 */
package com.hpplay.common.utils;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
