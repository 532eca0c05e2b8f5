/*
 * Wraps an activity's window content in a SwipeLayout so a rightward drag from the left edge can
 * slide the screen away. init registers lifecycle callbacks that add each created activity to the
 * static activityStack and remove it when destroyed, and isSwipeBackEnable uses that list to
 * refuse a swipe on the only or first activity. The constructor moves only the decor view's
 * children present at that moment into the layout, so it must run after the content is set.
 * SwipeLayout then intercepts the drag, moves those children with translationX and, on release,
 * animates them back or off screen and finishes the activity.
 */
package com.sylario.app.widget.view.SwipeBackLayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes a screen when the user drags it to the right from its left edge. The helper puts a
 * layout between the window's decor view and its content; a drag that starts near the left edge
 * moves the content with the finger and, released past a third of the width (or flung to the
 * right), slides it out and finishes the activity.
 * Swipe-back is on while it is enabled (setSwipeBackEnable), the delegate's isSupportSwipeBack()
 * answers true and another activity lies below this one (init must have been called by the
 * Application to count them).
 */
public class BGASwipeBackHelper {
    /**
     * Activities in order of creation, shared by every helper; it stays empty, and swipe-back
     * stays off, unless init was called.
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    private final Activity activity;
    private final Delegate delegate;
    /**
     * Turned off only through setSwipeBackEnable; read again at each touch down together with the
     * delegate.
     */
    private boolean swipeBackEnable = true;

    /**
     * Keeps track of the open activities. problemViewClassList (views on which a drag is left to
     * the view) is given as null and not used.
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        // Only creation and destruction change the list, so a paused or stopped activity still
        // counts as lying below.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }
        });
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        SwipeLayout layout = new SwipeLayout(activity);
        // Always take child 0: removing it shifts the others down, so each child is moved in its
        // original order. A view must leave its parent before it can be added to another.
        while (decorView.getChildCount() > 0) {
            View child = decorView.getChildAt(0);
            decorView.removeViewAt(0);
            layout.addView(child);
        }
        // The layout becomes the decor view's child filling it, so every touch on the window
        // passes through it first.
        decorView.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        this.swipeBackEnable = swipeBackEnable;
        // Returns this so the call can be chained after the constructor.
        return this;
    }

    private boolean isSwipeBackEnable() {
        // indexOf != 0 keeps the first activity from being swiped away; an activity missing from
        // the list gives -1 and passes, though size > 1 still needs two tracked activities.
        return swipeBackEnable && delegate.isSupportSwipeBack()
                && activityStack.size() > 1 && activityStack.indexOf(activity) != 0;
    }

    public interface Delegate {
        /**
         * Whether the screen may be closed by swiping.
         */
        boolean isSupportSwipeBack();
    }

    private class SwipeLayout extends FrameLayout {
        /**
         * Width of the left-edge strip where a drag may start: 24 dp, 72 px at density 3.
         */
        private final int edgeSize;
        private final int touchSlop;
        private final int minFlingVelocity;
        private float downX;
        private float downY;
        /**
         * tracking means the down landed in the edge strip while swipe-back was on; dragging means
         * the move has passed the slop more sideways than vertically, so the layout owns the
         * gesture.
         */
        private boolean tracking;
        private boolean dragging;
        private VelocityTracker velocityTracker;

        SwipeLayout(Activity activity) {
            super(activity);
            edgeSize = (int) (24 * getResources().getDisplayMetrics().density);
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            touchSlop = configuration.getScaledTouchSlop();
            // Four times the system minimum fling speed, in px per second, so only a clear flick
            // closes the screen.
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    // Decided once per gesture at the down, so turning swipe-back off mid-drag
                    // takes effect at the next touch.
                    tracking = downX <= edgeSize && isSwipeBackEnable();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // Needs a rightward move beyond the touch slop and more horizontal than
                    // vertical; a leftward or steep move leaves dragging false and the children
                    // keep the gesture.
                    if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        // The keyboard is closed as soon as the drag is claimed, before the
                        // content moves.
                        BGAKeyboardUtil.closeKeyboard(BGASwipeBackHelper.this.activity);
                    }
                    break;
                default:
                    // Up, cancel and other actions end tracking; dragging itself is cleared in
                    // onTouchEvent.
                    tracking = false;
                    break;
            }
            // Returning true takes the rest of the gesture from the children: they get a cancel
            // and later events go to onTouchEvent.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Events arrive here without interception when no child took the down, so moves still
            // go through the drag checks; the down itself was already handled by
            // onInterceptTouchEvent.
            if (!dragging && tracking && ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                onInterceptTouchEvent(ev);
            }
            if (!dragging) {
                // Claiming the down while tracking keeps the following moves coming here even when
                // no child wanted the touch; otherwise the gesture is passed on.
                return tracking && ev.getActionMasked() == MotionEvent.ACTION_DOWN;
            }
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
            // Left of the start point the content stays at 0 rather than moving off to the left.
            float offset = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveContent(offset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocityTracker.computeCurrentVelocity(1000);
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > getWidth() / 3f || velocityTracker.getXVelocity() > minFlingVelocity);
                    // Recycled and cleared so the next drag obtains a new tracker.
                    velocityTracker.recycle();
                    velocityTracker = null;
                    dragging = false;
                    tracking = false;
                    settle(close);
                    break;
            }
            return true;
        }

        private void moveContent(float offset) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationX(offset);
            }
        }

        private void settle(final boolean close) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().translationX(close ? getWidth() : 0).setDuration(200)
                        .withEndAction(close && i == 0 ? new Runnable() {
                            @Override
                            public void run() {
                                BGASwipeBackHelper.this.activity.finish();
                                // Zero animations so no window transition plays after the content
                                // has already slid out.
                                BGASwipeBackHelper.this.activity.overridePendingTransition(0, 0);
                            }
                        } : null);
            }
        }
    }
}
