/*
 * Lists downloads still in progress or paused, with their progress. initView queries the records
 * matching "2-3" and puts them in a fresh MyDowningAdapter. initDefault then shows the empty
 * layout when the adapter holds none. EventBus messages update the progress rows in place and drop
 * finished items, or reload the list when a download starts or an in-progress item is deleted.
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
import com.sylario.app.huhu.adapter.MyDowningAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的下载（下载中）：排队和暂停的节目及下载进度
 */
public class MyDownFragment3 extends HeaderViewPagerFragment {

    public RecyclerView recyclerView;
    public RelativeLayout layout_default;
    public MyDowningAdapter myDowningAdapter;

    public static MyDownFragment3 newInstance() {
        return new MyDownFragment3();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_down, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        layout_default = (RelativeLayout) view.findViewById(R.id.layout_default);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    public void initView() {
        // downTag 2 下载中，3 暂停
        ArrayList<HashMap<String, Object>> downList = OrmliteUtils.findDown("2-3");
        if (downList == null) {
            downList = new ArrayList<>();
        }
        myDowningAdapter = new MyDowningAdapter(downList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(myDowningAdapter);
        initDefault();
    }

    private void initDefault() {
        // The check uses the adapter's current data, so it reflects rows removed in place as well
        // as reloads.
        if (myDowningAdapter.data != null && myDowningAdapter.data.size() > 0) {
            layout_default.setVisibility(View.GONE);
        } else {
            layout_default.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
        // Events can arrive before the view exists or after it is gone. The adapter and the views
        // are null then.
        if (recyclerView == null) {
            return;
        }
        if (event.getmMsg().equals("UI_DOWN_LOADING")) {
            //下载进度
            myDowningAdapter.down((HashMap<String, Object>) event.getmObj1());
        } else if (event.getmMsg().equals("UI_DOWN_END")) {
            //下载完成，从下载中移除
            myDowningAdapter.removed((HashMap<String, Object>) event.getmObj1());
            // Removing a finished item can empty the list, so the empty layout is rechecked.
            initDefault();
        } else if (event.getmMsg().equals("UI_DOWN_START")
                || event.getmMsg().equals("UI_DOWN_DELETE_LOADING")) {
            // A new download or a deleted in-progress item changes which records match, so the
            // list is rebuilt from the database.
            initView();
        } else if (event.getmMsg().equals("UI_DOWN_DELETE")) {
            // For a plain delete, the list itself is not reloaded. Only the empty layout is
            // rechecked.
            initDefault();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // The fragment unregisters before super, matching the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
