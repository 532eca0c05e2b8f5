/*
 * Shows a list of VIP detail records with pull-to-refresh. onCreate inflates the layout and calls
 * initView, which sets up the header and refresh layout, reads the "type" extra and starts the
 * first load. initData asks VipModel for page pg of that type; the callback shows or hides the
 * empty placeholder, creates the adapter on the first success and hands later results to it.
 * Pulling to refresh runs the same request again.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.VipDetailListAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VipModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;

public class VIPDetailListActivity extends BaseActivity {

    public TextView header_title;
    public RelativeLayout rl_play_music;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;
    /**
     * Page number sent with each request; it stays 1 within this class, so every refresh reloads
     * page 1.
     */
    private int pg = 1;
    /**
     * Record category forwarded to loadVipDetailList; 0 unless the launching intent carries an int
     * extra "type".
     */
    private int type = 0;
    /**
     * Null until the first successful response, which is how onCompletion tells the first load
     * from a refresh.
     */
    private VipDetailListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_detail_list_layout);

        // initView dereferences the view fields, so they must be non-null by now; nothing in this
        // class assigns them.
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        header_title.setText("VIP明细");
        rl_play_music.setVisibility(View.GONE);
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The spinner closes at once rather than when data arrives; the reload then
                // finishes in the background through initData.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        //取得传递过来的bundle数据
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra falls back to 0 when the extra is absent.
            type = intent.getIntExtra("type", 0);
        }
        // Runs after type is read, so the first request already uses the passed category.
        initData();
    }

    private void initData() {
        new VipModel(VIPDetailListActivity.this).loadVipDetailList(pg, type,
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent mTestEvent) {
                        // Raw, unchecked cast of the response object; a null result is not
                        // rejected here and counts as empty just below.
                        ArrayList tempList = (ArrayList) mTestEvent.getmObj1();
                        //没有数据，显示提醒
                        if (tempList != null && tempList.size() > 0) {
                            layout_null.setVisibility(View.GONE);
                        } else {
                            layout_null.setVisibility(View.VISIBLE);
                        }
                        // The RecyclerView is configured only once; later refreshes reuse the
                        // adapter and just replace its data.
                        if (adapter == null) {
                            adapter = new VipDetailListAdapter(tempList);
                            recyclerView.setNestedScrollingEnabled(false);
                            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(VIPDetailListActivity.this));
                            recyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
                            recyclerView.setAdapter(adapter);// 设置Adapter
                        } else {
                            adapter.notifyData(tempList);
                        }
                    }

                    @Override
                    public void onException(String error) {
                        // A failure shows the placeholder but leaves any rows from an earlier load
                        // in place.
                        layout_null.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Dispatches by view id; only the back header is handled, and any other id falls through with
     * no effect.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

}
