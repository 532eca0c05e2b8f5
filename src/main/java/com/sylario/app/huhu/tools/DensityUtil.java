package com.sylario.app.huhu.tools;

import android.content.Context;

import com.sylario.app.base.util.DensityUtils;

/**
 * The oldest version's name for the dp-to-pixel helper; base.util.DensityUtils does the work.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dp2px(context, dpValue);
    }
}
