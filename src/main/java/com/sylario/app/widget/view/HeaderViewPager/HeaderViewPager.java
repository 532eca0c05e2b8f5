package com.sylario.app.widget.view.HeaderViewPager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away before the pages below it do.
 * <p>
 * The layout is made taller than its place by the header's height, so that with the header
 * scrolled away (stickied) the pages fill the place. Dragging up first scrolls the header away;
 * dragging down brings it back once the current page's scrolling view (setCurrentScrollableContainer)
 * is at its top. Each scroll is reported to the OnScrollListener.
 * <p>
 * With a zoom view set, dragging down with the header fully shown stretches the head zoom view
 * and enlarges the zoom picture with it; both spring back on release.
 */
public class HeaderViewPager extends LinearLayout {
    /**
     * True while the pages fill the screen: a fling that sticks the header goes on in the current
     * page's scrolling view. A screen whose pages are not full clears it while it shows.
     */
    public static boolean viewIsFull = true;

    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    private int maxY;
    private ScrollableContainer scrollableContainer;
    private OnScrollListener onScrollListener;

    private View headZoomView;
    private ImageView zoomView;
    private int headZoomBaseHeight;
    private int headZoomOriginalParam;
    private float zoomStretch;
    private ValueAnimator zoomBackAnimator;

    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);
    }

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setHeadZoomView(View headZoomView) {
        this.headZoomView = headZoomView;
    }

    public void setZoomView(ImageView zoomView) {
        this.zoomView = zoomView;
    }

    /**
     * Whether the header is scrolled away completely.
     */
    public boolean isStickied() {
        return getScrollY() >= maxY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        maxY = 0;
        if (head != null && getChildCount() > 1 && head.getVisibility() != GONE) {
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = head.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    private View getScrollableView() {
        return scrollableContainer == null ? null : scrollableContainer.getScrollableView();
    }

    /**
     * Whether the current page's scrolling view is at its top (a page without one always is).
     */
    private boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    private boolean canZoom() {
        return headZoomView != null && zoomView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean up = dy < 0;
                    if ((up && !isStickied()) || (!up && isTop() && (getScrollY() > 0 || canZoom()))) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                int delta = (int) (lastY - y);
                lastY = y;
                if (delta < 0 && getScrollY() == 0 && canZoom()) {
                    stretch(zoomStretch - delta / 2f);
                } else if (zoomStretch > 0) {
                    stretch(zoomStretch - delta / 2f);
                } else {
                    scrollBy(0, delta);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                if (zoomStretch > 0) {
                    springBack();
                } else if (Math.abs(velocityY) > minimumVelocity) {
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, maxY);
                    postInvalidateOnAnimation();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollTo(0, y);
            if (y >= maxY && scroller.getFinalY() >= maxY) {
                int velocity = (int) scroller.getCurrVelocity();
                scroller.abortAnimation();
                if (viewIsFull) {
                    flingScrollableView(velocity);
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Hands the rest of a fling up to the current page's scrolling view.
     */
    private void flingScrollableView(int velocity) {
        View view = getScrollableView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocity);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocity);
        }
    }

    private void stretch(float stretch) {
        if (zoomStretch == 0) {
            if (zoomBackAnimator != null) {
                zoomBackAnimator.cancel();
            }
            headZoomBaseHeight = headZoomView.getHeight();
            headZoomOriginalParam = headZoomView.getLayoutParams().height;
        }
        zoomStretch = Math.max(0, Math.min(stretch, headZoomBaseHeight));
        ViewGroup.LayoutParams params = headZoomView.getLayoutParams();
        params.height = zoomStretch == 0 ? headZoomOriginalParam : (int) (headZoomBaseHeight + zoomStretch);
        headZoomView.setLayoutParams(params);
        if (zoomView.getHeight() > 0) {
            float scale = 1 + zoomStretch / zoomView.getHeight();
            zoomView.setPivotX(zoomView.getWidth() / 2f);
            zoomView.setPivotY(0);
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }

    private void springBack() {
        zoomBackAnimator = ValueAnimator.ofFloat(zoomStretch, 0);
        zoomBackAnimator.setDuration(200);
        zoomBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stretch((Float) animation.getAnimatedValue());
            }
        });
        zoomBackAnimator.start();
    }

    /**
     * A page that holds a scrolling view.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    public interface OnScrollListener {
        /**
         * currentY: how far the header is scrolled away; maxY: the header's height.
         */
        void onScroll(int currentY, int maxY);
    }
}
