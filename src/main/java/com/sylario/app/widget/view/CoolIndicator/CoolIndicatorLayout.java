package com.sylario.app.widget.view.CoolIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holder of a CoolIndicator, to be placed above a web view (AgentWeb's setCustomIndicator), which
 * starts and completes it with each page.
 */
public class CoolIndicatorLayout extends FrameLayout {
    private final CoolIndicator indicator;

    public CoolIndicatorLayout(Context context) {
        this(context, null);
    }

    public CoolIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoolIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicator = new CoolIndicator(context);
        indicator.setMax(100);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void start() {
        indicator.start();
    }

    public void complete() {
        indicator.complete();
    }
}
