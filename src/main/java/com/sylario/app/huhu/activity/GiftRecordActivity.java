/*
 * Shows the user's gift records in a RecyclerView, with an empty-state layout when there are none.
 * initView sets up the pull-to-refresh layout and loads once, and each refresh repeats that load.
 * Each reply from GiftRecordModel creates the adapter the first time and afterwards hands the new
 * list to the existing adapter.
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
import com.sylario.app.huhu.adapter.GiftRecordAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.GiftRecordModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;

public class GiftRecordActivity extends BaseActivity {

    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;

    private GiftRecordAdapter adapter;
    /**
     * Page number sent with every request; nothing in this class changes it, so each load asks for
     * page 1.
     */
    private int pg = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_record_layout);
        initView();
    }

    private void initView() {
        header_title.setText("赠送记录");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        // Load-more is not triggered automatically, and onLoadMore only closes its indicator
        // without fetching.
        refreshLayout.setAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator closes at once, before the reload has answered.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }

        });

        initData();

    }

    private void initData() {
        GiftRecordModel giftRecordModel = new GiftRecordModel(this);
        giftRecordModel.loadGiftRecord(pg, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent object) {
                // The reply is read as an ArrayList; null or an empty list shows layout_null,
                // anything else hides it.
                ArrayList data = (ArrayList) object.getmObj1();
                if (data != null && data.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                // The adapter and RecyclerView setup happen only on the first reply; later replies
                // go through notifyData instead of replacing the adapter.
                if (adapter == null) {
                    adapter = new GiftRecordAdapter(data);
                    // Nested scrolling is turned off and a layout manager that wraps its content
                    // is used, so the list sizes to its rows.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(GiftRecordActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyData(data);
                }

            }

            @Override
            public void onException(String msg) {
                // On failure the empty view is shown, but any rows already in the adapter stay.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called for header_back clicks; any other id is ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_back) {
            finish();
        }
    }
}
