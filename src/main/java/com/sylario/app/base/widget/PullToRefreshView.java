/*
 * Adds a pull-up footer below the first inflated child and tells a listener when a pull passes the
 * mark. onInterceptTouchEvent takes a gesture that moves more than 8 px upward while the content
 * cannot scroll further down; onTouchEvent grows the footer by half the upward movement and, on
 * release, holds it at the mark and calls the listener or closes it. refreshing blocks new pulls
 * until onFooterRefreshComplete.
 */
package com.sylario.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Container around one scrolling view with pull-up to load more: pulled up while the content is at
 * its end, a footer grows; let go past the mark and onFooterRefresh runs, until
 * onFooterRefreshComplete() closes the footer.
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private static final float RADIO = 2f;

    private OnFooterRefreshListener footerRefreshListener;
    private TextView footerView;
    private View contentView;
    /**
     * 60 dp in pixels, truncated; the footer must be taller than this on release.
     */
    private int mark;
    private float downY;
    private float lastY;
    private boolean pulling;
    /**
     * Set by a release past the mark until onFooterRefreshComplete; while set no pull starts.
     */
    private boolean refreshing;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mark = (int) (60 * context.getResources().getDisplayMetrics().density);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        setFooterHeight(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the footer is added, so it is the inflated content.
        contentView = getChildCount() > 0 ? getChildAt(0) : null;
        if (contentView != null) {
            ((LayoutParams) contentView.getLayoutParams()).weight = 1;
        }
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }

    private void setFooterHeight(int height) {
        footerView.setHeight(Math.max(height, 0));
        footerView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: down at y 500 and a move to 490 gives -10, past the 8 px threshold, so
                // the gesture is taken if the content is at its end.
                if (!refreshing && ev.getY() - downY < -8 && contentView != null && !contentView.canScrollVertically(1)) {
                    pulling = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return pulling;
            case MotionEvent.ACTION_MOVE:
                if (pulling) {
                    // Moving up 40 px makes the footer 20 px taller; a negative result is clamped
                    // to 0 and hides it.
                    int h = (int) (footerView.getHeight() - (ev.getY() - lastY) / RADIO);
                    lastY = ev.getY();
                    setFooterHeight(h);
                    footerView.setText(h > mark ? "松开后加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel counts as release; any other ending closes the footer.
                if (pulling && footerView.getHeight() > mark) {
                    refreshing = true;
                    setFooterHeight(mark);
                    footerView.setText("加载中...");
                    if (footerRefreshListener != null) {
                        footerRefreshListener.onFooterRefresh(this);
                    }
                } else {
                    setFooterHeight(0);
                }
                pulling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void onFooterRefreshComplete() {
        // Closes at once, with no result text, and lets the next pull start.
        refreshing = false;
        setFooterHeight(0);
    }
}
