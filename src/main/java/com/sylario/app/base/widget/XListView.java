/*
 * Adds pull-to-refresh and load-more to a ListView. A header TextView starts at height 0 and grows
 * as the list is dragged down from its first row. If the finger lifts past refreshHeight, the
 * header stays at that height and onRefresh runs until stopRefresh collapses it. A footer
 * TextView, added before the first adapter, starts a load through startLoadMore when it is tapped,
 * when scrolling stops on the last row, or on a quick upward drag there. pullLoading blocks
 * repeats until stopLoadMore clears it.
 */
package com.sylario.app.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down to refresh (a header grows as the list is pulled down from its top;
 * let go past the mark and the listener's onRefresh runs) and load-more (a footer at the end;
 * tapping it or scrolling to it runs onLoadMore). The caller ends either with stopRefresh() /
 * stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The drag is divided by this before it is added to the header, so a 90-pixel pull grows the
     * header by 50.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * How far up, in raw pixels, a single move event on the last row must go to start a load.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private IXListViewListener listener;
    private TextView headerView;
    private TextView footerView;
    private int refreshHeight;
    /**
     * -1 means no finger position is known. onTouchEvent sets it from the first event it sees and
     * resets it on any action other than down or move.
     */
    private float lastY = -1;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing = false;
    private boolean enablePullLoad = false;
    private boolean pullLoading = false;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Both the release mark and the height held while refreshing: 60 dp, which is 180 pixels
        // at density 3.
        refreshHeight = (int) (60 * density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText("下拉刷新");
        setHeaderHeight(0);
        // The header is added as not selectable, so it never takes focus or selection as a row.
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        footerView.setPadding(0, pad, 0, pad);
        footerView.setText("查看更多");
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registers through super so that onScrollStateChanged sees the list come to rest.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes in once, before the adapter, so that it is last
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
            // The footer follows whatever setPullLoadEnable set before the adapter was given.
            footerView.setVisibility(enablePullLoad ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerView.setVisibility(enable ? VISIBLE : GONE);
        if (!enable) {
            pullLoading = false;
        }
    }

    public void stopRefresh() {
        pullRefreshing = false;
        headerView.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        pullLoading = false;
        footerView.setText("查看更多");
    }

    /**
     * Shows when the list was last refreshed, under the pull-down text.
     */
    public void setRefreshTime(String time) {
        headerView.setText("下拉刷新\n最后更新：" + time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, and height 0 also hides the header so it takes no room.
        headerView.setHeight(Math.max(height, 0));
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    private void startLoadMore() {
        // Rules out a second load while one is running, and any load while load-more is off.
        if (!enablePullLoad || pullLoading) {
            return;
        }
        pullLoading = true;
        footerView.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Once the header shows, upward moves also land here and shrink it: a header of
                // 100 with a 36-pixel upward move becomes 80.
                if (enablePullRefresh && !pullRefreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    int height = (int) (headerView.getHeight() + deltaY / OFFSET_RADIO);
                    setHeaderHeight(height);
                    headerView.setText(height > refreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to its top while the header changes size.
                    setSelection(0);
                    // Consumes the move so the list itself does not scroll.
                    return true;
                }
                // -deltaY is the upward distance since the previous move event, so only a fast
                // flick of more than 50 pixels counts.
                if (enablePullLoad && getLastVisiblePosition() == getCount() - 1 && -deltaY > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                break;
            default:
                lastY = -1;
                // While a refresh is running, release leaves the header as it is; otherwise a
                // header past the mark starts a refresh and a shorter one collapses.
                if (!pullRefreshing && headerView.getHeight() > 0) {
                    if (enablePullRefresh && headerView.getHeight() > refreshHeight) {
                        pullRefreshing = true;
                        headerView.setText("正在加载...");
                        setHeaderHeight(refreshHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
                && getAdapter() != null && getAdapter().getCount() > 2) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
