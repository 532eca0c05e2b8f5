/*
 * Centres a 24 dp ProgressBar that is hidden but keeps its space; startAnim shows it and reset
 * hides it again. TwinklingRefreshLayout calls startAnim when a load begins and reset from
 * finishLoadmore.
 */
package com.sylario.app.widget.view.TkreFreshLayout.Footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Footer of a TwinklingRefreshLayout: a spinner that turns while more rows are loaded.
 */
public class LoadingView extends FrameLayout {
    private final ProgressBar progressBar;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        // INVISIBLE rather than GONE, so showing the spinner does not change the layout.
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
    }

    public void reset() {
        progressBar.setVisibility(INVISIBLE);
    }
}
