/*
 * Lays its visible children in one row, each at its measured width, and pages through them by
 * scrolling the group itself. snapToScreen clamps the target index, starts a Scroller toward index
 * × width, records the page and tells the listener. computeScroll then steps the scroll until the
 * Scroller finishes. onTouchEvent looks only at where a touch went down and where it came up, and
 * picks the next, previous or same page.
 */
package com.sylario.app.huhu.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each: a swipe or snapToScreen(n) scrolls to a page, and the
 * listener hears the page's index.
 */
public class SwitchLayout extends ViewGroup {

    private final Scroller scroller;
    private OnViewChangeListener listener;
    private int currentScreen;
    private float downX;

    public SwitchLayout(Context context) {
        this(context, null);
    }

    public SwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Each child gets the group's own specs, so match_parent pages are exactly as wide as
            // the group, which the index × getWidth() offset in snapToScreen relies on.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    public void snapToScreen(int whichScreen) {
        // Clamps the index to 0..childCount−1. With 3 pages, a request for 5 becomes 2 and −1
        // becomes 0; with no children the result is 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int delta = whichScreen * getWidth() - getScrollX();
        // The duration is twice the distance in pixels, so moving 540 px takes 1080 ms. When
        // already on the page, delta is 0 and the scroll ends at once.
        scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
        // The page and the listener are updated when the scroll starts, not when it ends.
        currentScreen = whichScreen;
        invalidate();
        if (listener != null) {
            listener.onViewChange(currentScreen);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Redrawing makes computeScroll run again on the next frame, until computeScrollOffset
            // returns false.
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down claims the gesture so the up event arrives here; the page
                // does not follow the finger while it moves.
                return true;
            case MotionEvent.ACTION_UP:
                float moved = downX - event.getX();
                // A swipe must cover more than a quarter of the width. On a 1080 px view, a 300 px
                // swipe to the left goes to the next page, while a 200 px swipe snaps back.
                if (moved > getWidth() / 4f) {
                    snapToScreen(currentScreen + 1);
                } else if (moved < -getWidth() / 4f) {
                    snapToScreen(currentScreen - 1);
                } else {
                    snapToScreen(currentScreen);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
