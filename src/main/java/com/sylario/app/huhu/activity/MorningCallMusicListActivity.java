/*
 * Shows one row per entry of Contexts.music_res, named by getMusicName. MorningCallActivity uses
 * the same naming to show the selected ringtone. The list is built locally in onCreate, so
 * pull-to-refresh is switched off and load-more ends at once.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MorningCallMusicListAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 闹钟铃声列表，一行对应Contexts.music_res中的一个铃声
 */
public class MorningCallMusicListActivity extends BaseActivity {

    public TwinklingRefreshLayout refreshLayout;
    public TextView header_title;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    private MorningCallMusicListAdapter adapter;

    /**
     * 铃声名称，位置与Contexts.music_res一致
     */
    public static String getMusicName(int position) {
        // Turns the zero-based index into a one-based label: index 0 gives "铃声1", index 2 gives
        // "铃声3".
        return "铃声" + (position + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_call_music_list_layout);
        initView();
    }

    private void initView() {
        header_title.setText("铃声");
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Refresh is disabled because the list is fixed; that leaves the onRefresh body below
        // empty.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // There is never more to load, so loading is closed as soon as it starts.
                refreshLayout.finishLoadmore();
            }
        });

        initListData();
    }

    private void initListData() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        // Each row's map holds only "name"; its position in the list is the ringtone index.
        for (int i = 0; i < Contexts.music_res.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("name", getMusicName(i));
            list.add(map);
        }
        // The empty view appears only when Contexts.music_res has no entries.
        if (list.size() > 0) {
            layout_null.setVisibility(View.GONE);
        } else {
            layout_null.setVisibility(View.VISIBLE);
        }

        adapter = new MorningCallMusicListAdapter(list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
