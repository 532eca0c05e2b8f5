/*
 * Converts dp to whole pixels at the display density.
 */
package com.sylario.app.base.util;

import android.content.Context;

/**
 * dp to pixels at the screen's density
 */
public class DensityUtils {

    private DensityUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int dp2px(Context context, float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5+0.5 = 5.
        return (int) (dpVal * scale + 0.5f);
    }
}
