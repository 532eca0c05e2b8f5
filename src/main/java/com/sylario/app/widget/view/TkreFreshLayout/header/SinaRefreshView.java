/*
 * Shows a spinner next to a status text in one centred row, driven by TwinklingRefreshLayout:
 * onPullingDown chooses between PULL_TEXT and RELEASE_TEXT from the pull fraction, startAnim shows
 * the spinner with REFRESHING_TEXT, and reset goes back to the starting state of no spinner and
 * PULL_TEXT.
 */
package com.sylario.app.widget.view.TkreFreshLayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a TwinklingRefreshLayout: tells the user to pull, to let go, and then that the list
 * is being refreshed (with a spinner).
 */
public class SinaRefreshView extends LinearLayout {
    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "释放刷新";
    private static final String REFRESHING_TEXT = "正在刷新...";

    private final ProgressBar progressBar;
    private final TextView textView;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SinaRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        // GONE rather than INVISIBLE, so the text alone is centred while pulling and the spinner
        // takes space only during a refresh.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);
        // Left padding of half the spinner size (10 dp) keeps the text apart from the spinner.
        textView.setPadding(size / 2, 0, 0, 0);
        textView.setText(PULL_TEXT);
        addView(textView);
    }

    /**
     * fraction: how far the header is pulled out, 1 at its full height.
     */
    public void onPullingDown(float fraction) {
        progressBar.setVisibility(GONE);
        // Switches at fraction 1, when the offset reaches the header height, the same point from
        // which letting go starts a refresh.
        textView.setText(fraction >= 1f ? RELEASE_TEXT : PULL_TEXT);
    }

    public void startAnim() {
        progressBar.setVisibility(VISIBLE);
        textView.setText(REFRESHING_TEXT);
    }

    public void reset() {
        progressBar.setVisibility(GONE);
        textView.setText(PULL_TEXT);
    }
}
