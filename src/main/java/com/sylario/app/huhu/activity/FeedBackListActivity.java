/*
 * Lists the user's feedback records in a pull-to-refresh list, showing an empty-state layout when
 * there are none or loading fails. initData fetches them through UserModel and runs on every
 * onResume and on each pull to refresh. The first non-empty result creates the FeedBackAdapter and
 * sets up the RecyclerView, and later results go to notifyData.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.FeedBackAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackListActivity extends BaseActivity {

    public TextView header_title;

    public TwinklingRefreshLayout refreshLayout;

    public RelativeLayout layout_null;

    public RecyclerView recyclerView;

    /**
     * Created on the first non-empty load and kept, so the RecyclerView is configured only once.
     */
    private FeedBackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_list_layout);
        initView();
    }

    private void initView() {
        header_title.setText("反馈记录");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));

        refreshLayout.setEnableRefresh(true);
        // Load-more is off and onLoadMore only ends its spinner, since initData has no paging and
        // reloads the whole list.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The spinner is closed right away, not when the reload completes.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initData() {
        UserModel userModel = new UserModel(this);
        userModel.loadFeedBackRecord(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                // The records come as the event's first object; null or empty shows layout_null
                // and leaves any rows already in the list.
                ArrayList<HashMap<String, Object>> mStories = (ArrayList<HashMap<String, Object>>) testEvent.getmObj1();
                // 判断是否有数据，列表已空布局
                if (mStories != null && mStories.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                    if (adapter == null) {
                        adapter = new FeedBackAdapter(mStories);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(FeedBackListActivity.this));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyData(mStories);
                    }
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onException(String message) {
                // On failure the empty layout is shown, while rows from an earlier load stay in
                // the list.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View view){
        if(view.getId()==R.id.header_back){
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }
}
