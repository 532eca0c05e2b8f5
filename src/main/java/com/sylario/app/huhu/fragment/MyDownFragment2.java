/*
 * Lists finished downloads (records tagged "4") without grouping. initView rebuilds the adapter
 * from the database, and initDefault shows the empty layout when the adapter's data is empty.
 * EventBus messages pick between the cheap empty-state check and a full reload. Registration and
 * the ButterKnife binding both live from onCreateView to onDestroyView.
 */
package com.sylario.app.huhu.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MyDownStoryAdapter;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的下载（节目）：已下载完成的节目
 */
public class MyDownFragment2 extends HeaderViewPagerFragment {
    private Unbinder unbinder;

    public RecyclerView recyclerView;
    public RelativeLayout layout_default;
    public MyDownStoryAdapter myDownStoryAdapter;

    public static MyDownFragment2 newInstance() {
        return new MyDownFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_down, container, false);
        // initView reads recyclerView and layout_default right after this call, so they must be
        // filled by this bind before it runs.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        return view;
    }

    public void initView() {
        ArrayList<HashMap<String, Object>> downList = OrmliteUtils.findDown("4");
        // A null result is treated as an empty list, so the adapter and initDefault always get a
        // list.
        if (downList == null) {
            downList = new ArrayList<>();
        }
        myDownStoryAdapter = new MyDownStoryAdapter(downList);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myDownStoryAdapter);
        initDefault();
    }

    /**
     * 没有下载时显示默认布局
     */
    private void initDefault() {
        // This reads the adapter's live data, so after the adapter removes a deleted row the empty
        // state matches what is on screen.
        if (myDownStoryAdapter.data != null && myDownStoryAdapter.data.size() > 0) {
            layout_default.setVisibility(View.GONE);
        } else {
            layout_default.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
        // This ignores events while no view exists, since both handlers touch views.
        if (recyclerView == null) {
            return;
        }
        // 单个删除时列表已由Adapter移除，只刷新默认布局
        if (event.getmMsg().equals("UI_DOWN_DELETE")) {
            initDefault();
        } else if (event.getmMsg().equals("UI_DOWN_END") ||
                event.getmMsg().equals("UI_DOWN_DELETE_CATE") ||
                event.getmMsg().equals("UI_DOWN_DELETE_ALL")) {
            // Finishing a download or deleting a whole album or everything changes the list beyond
            // the adapter's own edits, so it is re-queried from the database.
            initView();
        }
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        // The fragment unregisters first so no event arrives between unbinding and destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // A failed unbind is only logged so that view teardown continues.
        try {
            unbinder.unbind();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
