/*
 * Handler subclass that only keeps the Context it was given and handles no messages itself.
 */
package com.sylario.app.base.widget;

import android.content.Context;
import android.os.Handler;

/**
 * @ClassName: CycleViewPagerHandler
 * @Description: 循环滑动控件的Handler
 */
public class CycleViewPagerHandler extends Handler {
    Context context;
    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
