/*
 * Stand-in for the app's copy of the JiaoZi video player (com.jzvd.myjzvd, not served): the served
 * cn.jzvd.JzvdStd (jiaozivideoplayer 7.0.5) under the name the code uses, with resetAllVideos, which
 * releases every player as 7.0.5's releaseAllVideos does.
 */
package com.jzvd.myjzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd extends cn.jzvd.JzvdStd {

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void resetAllVideos() {
        releaseAllVideos();
    }
}
