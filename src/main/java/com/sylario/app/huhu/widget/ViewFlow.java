package com.sylario.app.huhu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterViewFlipper;

/**
 * The banner flow that the home and forum screens keep a field for: one adapter view after
 * another.
 */
public class ViewFlow extends AdapterViewFlipper {

    public ViewFlow(Context context) {
        super(context);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
