/*
 * Moves one content view up or down with the finger and reveals a header or footer that it adds
 * itself. The float offset is the single source of position: touch handling sets it during a pull,
 * animateTo eases it to headHeight, -bottomHeight or 0, and applyOffset translates content, header
 * and footer from it. refreshing and loadingMore mark a running operation; while either is set no
 * new pull or load starts, and they are cleared only by finishRefreshing or finishLoadmore. The
 * content view is looked up each time as the first child that is neither header nor footer.
 */
package com.sylario.app.widget.view.TkreFreshLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

/**
 * Pull-to-refresh container around one scrolling view (its child in the layout).
 * <p>
 * Pulled down while its content is at the top, the content moves down and the header shows
 * above it; let go past the header's height, the header stays and the listener's onRefresh runs
 * until finishRefreshing(). Pulled up while the content is at its end, the footer shows below
 * it the same way and onLoadMore runs until finishLoadmore(). With auto load-more, reaching the end
 * of the content by scrolling is enough to load more. startRefresh() refreshes as if the user had
 * pulled.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    /**
     * Content moves half as far as the finger: a 240 px pull moves it 120 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 200;

    /**
     * 60 dp and 50 dp in px; also how far a pull must reach to start a refresh or a load.
     */
    private final int headHeight;
    private final int bottomHeight;
    private final int touchSlop;
    private SinaRefreshView headerView;
    private LoadingView bottomView;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true;
    private boolean autoLoadMore = false;
    private boolean refreshing;
    private boolean loadingMore;

    private float downX;
    private float downY;
    /**
     * 1 while the user pulls the header out, -1 while he pulls the footer out, 0 otherwise.
     */
    private int dragState;
    /**
     * How far the content is moved: positive shows the header, negative the footer.
     */
    private float offset;
    private ValueAnimator animator;

    /**
     * Fires on any scroll in the view tree, so it checks that the content has left its top and can
     * go no further down; content that fits without scrolling never starts a load this way.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = getContent();
            if (autoLoadMore && !refreshing && !loadingMore && dragState == 0 && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                beginLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        bottomHeight = (int) (50 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are added in the constructor, before any child from the layout file,
        // and getContent skips them by identity.
        setHeaderView(new SinaRefreshView(context));
        setBottomView(new LoadingView(context));
    }

    public void setHeaderView(SinaRefreshView header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        // Placed at the top; applyOffset shifts it up by its own height so it stays hidden until
        // offset is positive.
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        // The footer is still null during construction here, which applyOffset allows.
        applyOffset();
    }

    public void setBottomView(LoadingView bottom) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = bottom;
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
        applyOffset();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Shows the header and calls onRefresh, unless a refresh or a load is already running.
     */
    public void startRefresh() {
        if (refreshing || loadingMore) {
            return;
        }
        beginRefresh();
    }

    public void finishRefreshing() {
        boolean wasRefreshing = refreshing;
        refreshing = false;
        // Can be called with no refresh running: the header is reset and the content eased back,
        // but onFinishRefresh runs only after a real refresh.
        headerView.reset();
        animateTo(0);
        if (wasRefreshing && listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void finishLoadmore() {
        // Unlike finishRefreshing, no listener call follows.
        loadingMore = false;
        bottomView.reset();
        animateTo(0);
    }

    private void beginRefresh() {
        refreshing = true;
        headerView.startAnim();
        // State and animation are set before onRefresh, so a listener that calls finishRefreshing
        // at once ends with offset easing back to 0.
        animateTo(headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void beginLoadMore() {
        loadingMore = true;
        bottomView.startAnim();
        animateTo(-bottomHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /**
     * First child other than header and footer, or null; further children are neither moved nor
     * checked.
     */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != bottomView) {
                return child;
            }
        }
        return null;
    }

    private void applyOffset() {
        View content = getContent();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            // The header sits headHeight above the top at offset 0 and slides down with the
            // content: at offset 90 with a 180 px header its top is at -90. The footer mirrors
            // this below and stays hidden while the header shows.
            headerView.setTranslationY(Math.max(offset, 0) - headHeight);
        }
        if (bottomView != null) {
            bottomView.setTranslationY(bottomHeight + Math.min(offset, 0));
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelled so two animators never write offset at once; the new one starts from
            // wherever offset was left.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    /**
     * Starts a pull when the finger has moved far enough up or down and the content can't scroll
     * that way any more.
     */
    private boolean startDrag(float x, float y) {
        float dy = y - downY;
        // No pull while an operation runs, before the move passes the slop, or when the move is
        // more sideways than vertical.
        if (refreshing || loadingMore || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(x - downX)) {
            return false;
        }
        View content = getContent();
        // A downward pull needs refresh enabled and the content at its top; with no content the
        // layout can always be pulled.
        if (dy > 0 && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            dragState = 1;
        } else if (dy < 0 && (content == null || !content.canScrollVertically(1))) {
            dragState = -1;
        } else {
            return false;
        }
        // downY is reset to where the pull starts so the slop distance is not counted in the pull.
        downY = y;
        if (animator != null) {
            // A pull during a settle animation stops it; the next move sets offset again from the
            // finger.
            animator.cancel();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragState = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a pull has started, each move is intercepted, so the child gets a cancel
                // and the layout owns the gesture.
                return dragState != 0 || startDrag(ev.getX(), ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragState = 0;
                // Takes the down when no child did, so the moves that follow arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touches that reached here without interception still need the pull checks.
                if (dragState == 0 && !startDrag(ev.getX(), ev.getY())) {
                    return true;
                }
                float pulled = (ev.getY() - downY) * DRAG_RATE;
                if (dragState > 0) {
                    // Clamped to 0..2×headHeight: with headHeight 180 px, a 500 px finger move
                    // gives 250 px, and the header shows the release text once offset reaches 180.
                    offset = Math.max(0, Math.min(pulled, headHeight * 2));
                    headerView.onPullingDown(offset / headHeight);
                } else {
                    // Clamped to -2×bottomHeight..0; the footer gets no progress call.
                    offset = Math.min(0, Math.max(pulled, -bottomHeight * 2));
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int state = dragState;
                dragState = 0;
                // A refresh starts only on a real up past the full header height, a load only past
                // the footer height; any other pull eases back to 0.
                if (state > 0 && offset >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefresh();
                } else if (state < 0 && -offset >= bottomHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginLoadMore();
                } else if (state != 0) {
                    headerView.reset();
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so auto load-more only watches scrolls while
        // attached.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        // Stops an animation that would otherwise keep writing offset after detach.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
