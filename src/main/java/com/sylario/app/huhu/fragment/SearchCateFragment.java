/*
 * Shows the category list cached in SessionUtil in a vertical RecyclerView, or an empty-state
 * layout when there is none. The pull-to-refresh layout only animates: refresh and load-more
 * finish at once and fetch nothing. A receiver registered on the application context listens for a
 * list-changed broadcast and reruns initView to rebuild from the cache. It is unregistered in
 * onDestroy.
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ClassCateAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCateFragment extends BaseFragment {

    /**
     * Holds the instance most recently created by getInstance; each call replaces it.
     */
    public static SearchCateFragment fragment;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    public ClassCateAdapter adapter;
    BroadcastReceiveForJava receiver;

    public static SearchCateFragment getInstance() {
        fragment = new SearchCateFragment();
        return fragment;
    }

    @Override
    public void initView() {
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        // Each run builds a new ClassCateAdapter from the current cache, so a rerun from the
        // receiver attaches fresh data rather than updating the old adapter.
        ArrayList<HashMap<String, Object>> classCateList = SessionUtil.getClassCateList();
        if (classCateList != null && classCateList.size() > 0 && !classCateList.toString().equals("[]")) {
            layout_null.setVisibility(View.GONE);
            adapter = new ClassCateAdapter(classCateList);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }
        // initView can run many times, but the null check in initBroadCast keeps the receiver
        // registered only once.
        initBroadCast();
    }

    /**
     * 注册搜索列表变化广播
     */
    private void initBroadCast() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.search.list.changed");
        // Priority 999 only affects delivery order for ordered broadcasts.
        filter.setPriority(999);
        BaseApp.context.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver is held by BaseApp.context, so it has to be removed here or it keeps
            // receiving after the fragment is gone. If it was never registered the platform
            // throws, and the catch only logs.
            BaseApp.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isShow = intent.getStringExtra("search_list_changed");
            // Only the extra value "1" triggers a rebuild. Rebuilding reruns initView on this
            // fragment while its view exists, which re-reads the cached categories.
            if (isShow != null && isShow.equals("1") && getView() != null) {
                SearchCateFragment.this.initView();
                if (adapter != null) {
                    // initView has just attached a new adapter, so this notifies that one.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int rootLayout() {
        return R.layout.item_layout_search;
    }
}
