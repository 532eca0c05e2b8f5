package com.sylario.app.widget.view.TkreFreshLayout;

/**
 * Listener of a TwinklingRefreshLayout; override the calls of interest. onRefresh and onLoadMore
 * must end with finishRefreshing() / finishLoadmore() once the data is in.
 */
public abstract class RefreshListenerAdapter {

    /**
     * The user pulled the list down past the header, or startRefresh() was called.
     */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * The user pulled the list up past the footer, or (with auto load-more) scrolled to its end.
     */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    /**
     * finishRefreshing() was called and the header is going back.
     */
    public void onFinishRefresh() {
    }
}
