/*
 * Treats the first attached child as the header only while it is at adapter position 0. After
 * every scroll, reportHead sends out the header's bottom edge and the share still showing, and
 * raises onEnterSafeArea only when the scrolled-away state flips. In stretch mode, onTouchEvent
 * turns downward drags at the top into extra header height by changing the header's layout height,
 * and springBack animates that extra back to zero. lastY, headBaseHeight and headStretch carry the
 * drag from one touch event to the next.
 */
package com.sylario.app.huhu.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView whose first row is a picture header.
 * <ul>
 * <li>While the list scrolls, the PositionListener gets the header's bottom edge (0 once the
 * header is gone) and the OnHeadExpandListener how much of the header still shows (1 all, 0 none);
 * onEnterSafeArea(true) tells that the header has just gone, false that it came back.</li>
 * <li>In scroll mode 1, pulling the list down at its top stretches the header, up to maxScale
 * times its height; it springs back on release.</li>
 * </ul>
 */
public class WeRecycleView extends RecyclerView {
    public static final int SCROLL_MODE_STRETCH = 1;

    private int scrollMode;
    private float maxScale = 1f;
    private OnHeadExpandListener onHeadExpandListener;
    private PositionListener positionListener;
    /**
     * Starts false, so the first report with the header gone fires onEnterSafeArea(true), while a
     * first report with the header showing fires nothing.
     */
    private boolean inSafeArea;

    /**
     * −1 means there is no previous touch position, so the first move after it counts as zero
     * movement.
     */
    private float lastY = -1;
    private int headBaseHeight;
    private int headStretch;
    private ValueAnimator backAnimator;

    public WeRecycleView(Context context) {
        this(context, null);
    }

    public WeRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setOnHeadExpandListener(OnHeadExpandListener onHeadExpandListener) {
        this.onHeadExpandListener = onHeadExpandListener;
    }

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private View getHead() {
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        // Null when the list is empty or has scrolled far enough that row 0 is no longer laid out.
        return first != null && getChildAdapterPosition(first) == 0 ? first : null;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        reportHead();
    }

    private void reportHead() {
        View head = getHead();
        int bottom = head == null ? 0 : Math.max(0, head.getBottom());
        // Example: a 600 px header scrolled up 450 px has a bottom of 150 and a ratio of 0.25. A
        // bottom beyond the height is capped at a ratio of 1.
        float ratio = head == null || head.getHeight() == 0 ? 0f : Math.min(1f, bottom / (float) head.getHeight());
        if (positionListener != null) {
            positionListener.onScroll(bottom);
        }
        if (onHeadExpandListener != null) {
            onHeadExpandListener.onExpand(ratio);
            boolean safe = bottom == 0;
            if (safe != inSafeArea) {
                inSafeArea = safe;
                onHeadExpandListener.onEnterSafeArea(safe);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollMode != SCROLL_MODE_STRETCH) {
            return super.onTouchEvent(e);
        }
        View head = getHead();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = e.getY();
                // Only half of each finger movement goes into the stretch (dy / 2), so a 200 px
                // drag adds 100 px.
                float dy = lastY < 0 ? 0 : y - lastY;
                lastY = y;
                // Stretches only while the header's top is at or below the list's top, and only
                // when the finger moves down or a stretch is already under way, so that moving
                // back up can shrink it.
                if (head != null && head.getTop() >= 0 && (dy > 0 || headStretch > 0)) {
                    // A new stretch cancels any spring-back still running and records the
                    // unstretched height; measured later, that height would already include the
                    // stretch.
                    if (headStretch == 0) {
                        if (backAnimator != null) {
                            backAnimator.cancel();
                        }
                        headBaseHeight = head.getHeight();
                    }
                    // Example: a 400 px header with maxScale 1.5 can grow by at most 200 px. With
                    // the default maxScale of 1 the limit is 0 and the header never stretches.
                    int max = (int) (headBaseHeight * (maxScale - 1));
                    setHeadStretch(head, (int) Math.max(0, Math.min(max, headStretch + dy / 2)));
                    // While the header is stretched, the move is consumed so the list does not
                    // also scroll; once the stretch is back to 0, moves reach RecyclerView again.
                    if (headStretch > 0) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (head != null && headStretch > 0) {
                    springBack(head);
                    return true;
                }
                break;
            default:
                // Down and other events set lastY so the next move has a starting point.
                lastY = e.getY();
                break;
        }
        return super.onTouchEvent(e);
    }

    private void setHeadStretch(View head, int stretch) {
        headStretch = stretch;
        ViewGroup.LayoutParams params = head.getLayoutParams();
        params.height = headBaseHeight + stretch;
        head.setLayoutParams(params);
        if (positionListener != null) {
            // During a stretch, the listener receives the stretched header height instead of a
            // scroll position.
            positionListener.onScroll(headBaseHeight + stretch);
        }
    }

    private void springBack(final View head) {
        // Animates from the current stretch to 0 over 200 ms, resizing the header on each frame.
        // Keeping the animator in a field lets a new drag cancel it.
        backAnimator = ValueAnimator.ofInt(headStretch, 0);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadStretch(head, (Integer) animation.getAnimatedValue());
            }
        });
        backAnimator.start();
    }

    public interface OnHeadExpandListener {
        /**
         * expandRatio: the part of the header that shows, from 1 (all) to 0 (scrolled away).
         */
        void onExpand(float expandRatio);

        void onEnterSafeArea(boolean reachSafeArea);
    }

    public interface PositionListener {
        /**
         * position: the header's bottom edge in the list, in pixels.
         */
        void onScroll(int position);
    }
}
