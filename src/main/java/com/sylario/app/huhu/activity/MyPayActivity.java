/*
 * Paid-items screen. onCreate looks up its views directly and sets up the refresh layout.
 * initData() then loads the list through ShopedModel, once at start and again on each
 * pull-to-refresh. The callback either fills the recycler view with a new adapter or shows the
 * empty layout.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.MyPayAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShopedModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已购：已支付的专辑列表
 */
public class MyPayActivity extends BaseActivity {

    public ImageView header_back;
    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    public MyPayAdapter myPayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay);
        // Views are found directly here, because onCreate reads them right away.
        header_back = (ImageView) findViewById(R.id.header_back);
        header_title = (TextView) findViewById(R.id.header_title);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layout_null = (RelativeLayout) findViewById(R.id.layout_null);

        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_title.setText("已购");

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Only pull-to-refresh reloads; the list is not paged.
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Starts a new load, which replaces the adapter when it completes.
                initData();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With no paging, load-more ends at once.
                refreshLayout.finishLoadmore();
            }
        });
        initData();
    }

    private void initData() {
        // Type "2" is the paid list, as on the paid tab of MyDingdanActivity.
        new ShopedModel(this).loadShopedProgram("2", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                try {
                    // The list arrives in the event's first object slot. An object of another type
                    // throws here and is caught below.
                    ArrayList<HashMap<String, Object>> shopedList = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    // A null or empty list shows the empty layout. The adapter is still built,
                    // with whatever list came back.
                    if (shopedList != null && shopedList.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    // Every completion builds a new adapter and layout manager, so a refresh
                    // replaces the list instead of appending to it.
                    myPayAdapter = new MyPayAdapter(shopedList);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myPayAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String error) {
                // The null check lets a late failure callback reach this code without touching a
                // missing view.
                if (layout_null != null) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
