/*
 * Reads screen dimensions in pixels. Width and height come from the resources' display metrics and
 * total height from the real metrics of the default display. The status bar height comes from the
 * framework dimension named status_bar_height.
 */
package com.sylario.app.base.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        return outMetrics.heightPixels;
    }

    /**
     * 整个屏幕的高度（像素），含状态栏和导航栏
     */
    public static int getTotalHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without the window service, the resources' height is returned as a fallback.
        if (windowManager == null) return getScreenHeight(context);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics covers the full panel, so the result can exceed getScreenHeight by the
        // size of the system bars.
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 竖屏时的屏幕宽度，即宽高中较小的一个
     */
    public static int getPortraitScreenWidth(Context context) {
        // The result does not depend on orientation: 2340x1080 in landscape gives 1080, and so
        // does 1080x2340 in portrait.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    /**
     * 状态栏高度（像素），取不到时为0
     */
    public static int getHeaderBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which leads to the 0 result.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
