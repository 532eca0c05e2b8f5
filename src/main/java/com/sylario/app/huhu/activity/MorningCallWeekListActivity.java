/*
 * Shows a fixed seven-row list of weekday labels, Monday through Sunday, in a recycler view inside
 * a TwinklingRefreshLayout with pull-to-refresh turned off. initView sets the header text and
 * configures the refresh layout, then calls initListData. initListData turns the week array into
 * one map per day under the key "name" and hands that list to a new MorningCallWeekListAdapter.
 * onClick finishes the activity when it receives the view with id header_back.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MorningCallWeekListAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class MorningCallWeekListActivity extends BaseActivity{

    public TwinklingRefreshLayout refreshLayout;
    public TextView header_title;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    private MorningCallWeekListAdapter adapter;

    /**
     * Labels read "every Monday" through "every Sunday"; initListData reads indexes 0 to 6, so the
     * array must keep exactly seven entries.
     */
    private String week[] = {"每周一","每周二","每周三","每周四","每周五","每周六","每周日"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_call_music_list_layout);
        initView();
    }

    private void initView() {
        header_title.setText("重复");
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Refresh is disabled but auto load-more is on, so reaching the bottom fires onLoadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAutoLoadMore(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The seven rows are the whole list, so the load-more state is ended at once.
                refreshLayout.finishLoadmore();
            }

        });


        initListData();

    }



    private void initListData() {
        ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();

        // Inserting at index i into a list that already holds i items appends, so row order
        // matches week order.
        for(int i=0;i<7;i++){
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("name",week[i]);
            list.add(i,map);
        }

        adapter = new MorningCallWeekListAdapter(list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The list never changes after this point, which keeps setHasFixedSize(true) true to its
        // promise.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }
}
