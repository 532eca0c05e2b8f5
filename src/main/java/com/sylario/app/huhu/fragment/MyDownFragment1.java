/*
 * Shows finished downloads grouped by album. initView reads all records tagged "4" from
 * OrmliteUtils and buckets them by cate_id. It then gives the list of buckets to a fresh
 * MyDownCateAdapter and toggles the empty layout. An EventBus subscription, registered in
 * onCreateView and removed in onDestroyView, rebuilds the groups after a download ends or anything
 * is deleted.
 */
package com.sylario.app.huhu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MyDownCateAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 我的下载（专辑）：已下载完成的节目按专辑分组
 */
public class MyDownFragment1 extends HeaderViewPagerFragment {

    public RecyclerView recyclerView;
    public RelativeLayout layout_default;
    public MyDownCateAdapter myDownCateAdapter;

    public static MyDownFragment1 newInstance() {
        return new MyDownFragment1();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_down, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layout_default = (RelativeLayout) view.findViewById(R.id.layout_default);
        // EventBus throws if the same object is registered twice. This works because onDestroyView
        // unregisters before any later onCreateView.
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    public void initView() {
        // 已下载完成的节目（downTag 4），同一专辑的节目放在一起
        ArrayList<HashMap<String, Object>> downList = OrmliteUtils.findDown("4");
        // A LinkedHashMap keeps the groups in the order their first item appears. For example,
        // records with cate_id A, B, A give [A: first and third, B: second].
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> cateMap = new LinkedHashMap<>();
        if (downList != null) {
            for (HashMap<String, Object> down : downList) {
                // A missing cate_id is grouped under the empty-string key rather than failing.
                String cate_id = down.get("cate_id") == null ? "" : down.get("cate_id").toString();
                if (!cateMap.containsKey(cate_id)) {
                    cateMap.put(cate_id, new ArrayList<HashMap<String, Object>>());
                }
                cateMap.get(cate_id).add(down);
            }
        }
        // Each element of cateList is one album's ArrayList of record maps. A null or empty query
        // gives an empty list and shows the default layout.
        List<Object> cateList = new ArrayList<Object>(cateMap.values());
        if (cateList.size() > 0) {
            layout_default.setVisibility(View.GONE);
        } else {
            layout_default.setVisibility(View.VISIBLE);
        }
        myDownCateAdapter = new MyDownCateAdapter(cateList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myDownCateAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
        // 下载完成或删除后重新分组
        if (event.getmMsg().equals("UI_DOWN_END") ||
                event.getmMsg().equals("UI_DOWN_DELETE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_CATE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_ALL")) {
            // Events can arrive after the view is destroyed or before it exists. Without this
            // check, initView would hit a null view.
            if (recyclerView != null) {
                initView();
            }
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // The fragment unregisters before super so no event reaches a view being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
