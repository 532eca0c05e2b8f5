/*
 * Wraps the first inflated child between a header and a footer that grow as the user pulls, and
 * tells a listener when a pull passes the mark. onInterceptTouchEvent takes the gesture once the
 * finger has moved more than 8 px toward a side the content cannot scroll further; onTouchEvent
 * then resizes the matching bar by half the finger movement and, on release, either holds it at
 * the mark and calls the listener or closes it. refreshing and loading block new pulls until
 * refreshFinish or loadmoreFinish clears them.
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
 * Pull-to-refresh container around one content view: pulled down while the content is at its
 * top, a header grows; let go past the mark and onRefresh runs. Pulled up while the content is at
 * its end, a footer grows; let go past the mark and onLoadMore runs. The listener ends with
 * refreshFinish / loadmoreFinish (0 succeeded, else failed). A content view that implements
 * Pullable says itself when it may be pulled.
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * Any other result passed to refreshFinish or loadmoreFinish shows the failure text.
     */
    public static final int SUCCEED = 0;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * Bars grow by half the finger travel: a 120 px drag opens 60 px.
     */
    private static final float RADIO = 2f;

    private OnRefreshListener listener;
    private TextView refreshView;
    private TextView loadmoreView;
    private View pullableView;
    /**
     * 60 dp in pixels, truncated; a bar taller than this on release starts the action.
     */
    private int mark;
    private float downY;
    private float lastY;
    private boolean refreshing;
    private boolean loading;
    private int pulling; // 1 down, -1 up, 0 none

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mark = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        loadmoreView = new TextView(context);
        loadmoreView.setGravity(Gravity.CENTER);
        // Height 0 also hides the bars, so they take no room until pulled.
        setHeight(refreshView, 0);
        setHeight(loadmoreView, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the bars are added, because the header is inserted at index 0 and would
        // shift the content to index 1.
        pullableView = getChildCount() > 0 ? getChildAt(0) : null;
        addView(refreshView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Weight 1 lets the content take whatever height the two bars leave.
        if (pullableView != null) ((LayoutParams) pullableView.getLayoutParams()).weight = 1;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private static void setHeight(TextView view, int height) {
        view.setHeight(Math.max(height, 0));
        view.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private boolean canPullDown() {
        // A Pullable content decides itself; otherwise down is allowed only when it cannot scroll
        // further up, and with no content no pull starts.
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullDown();
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) return ((Pullable) pullableView).canPullUp();
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Movement counts from the down point; pulling down is tried first, and no pull
                // starts while a refresh or load is open.
                if (!refreshing && !loading && Math.abs(dy) > 8) {
                    if (dy > 0 && canPullDown()) pulling = 1;
                    else if (dy < 0 && canPullUp()) pulling = -1;
                    if (pulling != 0) {
                        // Restarting from here means the bar grows only with movement after
                        // interception, not the first 8 px.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return pulling != 0;
            case MotionEvent.ACTION_MOVE:
                // Example: 30 px down gives dy 15; the header grows by 15, while the footer, which
                // subtracts dy, would shrink by 15.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                if (pulling == 1) {
                    int h = (int) (refreshView.getHeight() + dy);
                    setHeight(refreshView, h);
                    refreshView.setText(h > mark ? "释放立即刷新" : "下拉刷新");
                } else if (pulling == -1) {
                    int h = (int) (loadmoreView.getHeight() - dy);
                    setHeight(loadmoreView, h);
                    loadmoreView.setText(h > mark ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release, so a cancelled pull past the mark still starts
                // the action.
                if (pulling == 1) {
                    if (refreshView.getHeight() > mark) {
                        refreshing = true;
                        setHeight(refreshView, mark);
                        refreshView.setText("正在刷新...");
                        if (listener != null) listener.onRefresh(this);
                    } else {
                        setHeight(refreshView, 0);
                    }
                } else if (pulling == -1) {
                    if (loadmoreView.getHeight() > mark) {
                        loading = true;
                        setHeight(loadmoreView, mark);
                        loadmoreView.setText("正在加载...");
                        if (listener != null) listener.onLoadMore(this);
                    } else {
                        setHeight(loadmoreView, 0);
                    }
                }
                pulling = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Ends a refresh: the header tells how it went, then closes.
     */
    public void refreshFinish(int refreshResult) {
        // The flag stays set for 500 ms, so the result text shows and no new pull starts
        // meanwhile.
        refreshView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = false;
                setHeight(refreshView, 0);
            }
        }, 500);
    }

    /**
     * Ends a load: the footer tells how it went, then closes.
     */
    public void loadmoreFinish(int refreshResult) {
        // Same as refreshFinish, for the footer and the loading flag.
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
                setHeight(loadmoreView, 0);
            }
        }, 500);
    }
}
