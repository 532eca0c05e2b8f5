/*
 * Lists the story entries held in the session in a RecyclerView, and shows an empty-state layout
 * when there are none. initView reads the list, builds the adapter and registers a receiver on the
 * application context. When a "search list changed" broadcast carries the flag "1", the receiver
 * runs initView again, which reloads the list and swaps in a new adapter. The pull-to-refresh
 * layout only animates and finishes at once. onDestroy releases the adapter and unregisters the
 * receiver.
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
import com.sylario.app.huhu.adapter.ClassStoryAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchStoryFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TwinklingRefreshLayout refreshLayout;
    public RelativeLayout layout_null;
    /**
     * Static handle to the last instance built by getInstance; each call replaces it.
     */
    public static SearchStoryFragment fragment;
    BroadcastReceiveForJava receiver;

    public ClassStoryAdapter adapter;

    /**
     * Creates a new fragment on every call and overwrites the static field, so only the newest
     * instance is reachable through it.
     */
    public static SearchStoryFragment getInstance() {
        fragment = new SearchStoryFragment();
        return fragment;
    }


    @Override
    public void initView() {

        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(false);
        // Both callbacks finish at once, so pulling down or up only plays the header or footer
        // animation and loads nothing.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        ArrayList<HashMap<String, Object>> list = SessionUtil.getClassStoryList();

        // Only a non-null, non-empty list gets an adapter; otherwise the empty-state layout is
        // shown and any earlier adapter stays attached.
        if (list != null && list.size() > 0 && !list.toString().equals("[]")) {
            layout_null.setVisibility(View.GONE);
            // The old adapter is released before it is replaced, since a broadcast can run this
            // method many times on the same fragment.
            if (adapter != null) {
                adapter.onDestroy();
            }
            adapter = new ClassStoryAdapter(list);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }

        // Safe to reach again on a broadcast-driven rebuild, because initBroadCast returns early
        // once a receiver exists.
        initBroadCast();
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String changed = intent.getStringExtra("search_list_changed"); //Intent中取出被保存好的数据
            // A non-null refreshLayout shows the views are still bound, since the view binding
            // nulls it on unbind; any value other than "1" is ignored.
            if (changed != null && changed.equals("1") && refreshLayout != null) {
                // Rebuilds this fragment while its views are bound.
                // That reloads the session list and replaces this fragment's adapter.
                initView();
                // Refers to the adapter initView just created, or the previous one if the reloaded
                // list came back empty.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initBroadCast() {
        // Guard against double registration when initView is re-entered from the receiver.
        if (receiver != null) {
            return;
        }
        //动态注册广播
        receiver = new BroadcastReceiveForJava();
        //添加IntentFilter用以过滤特定Action
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.search.list.changed");
        // Priority only affects the order of delivery for ordered broadcasts.
        filter.setPriority(999);
        //注册广播接收者
        BaseApp.context.registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
        // unregisterReceiver throws if this receiver was never registered, for example when
        // initView never ran; the error is logged instead of crashing the teardown.
        try {
            // the receiver was registered on the application context
            BaseApp.context.unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * Layout resource for this fragment's root view; it must contain the three ids bound in the
     * view binding.
     */
    @Override
    public int rootLayout() {
        return R.layout.item_layout_search;
    }


}
