package com.sylario.app.widget.view.TkreFreshLayout.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels to dp at the screen's density, rounded.
     */
    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
