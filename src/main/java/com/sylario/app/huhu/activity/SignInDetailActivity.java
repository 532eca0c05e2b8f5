/*
 * Shows the points history list with pull-to-refresh. pg starts at 1 and is never changed, so the
 * first load and each refresh both request page one, and load-more only ends its animation. The
 * first result creates the adapter and sets up the RecyclerView, and later results go to the
 * existing adapter through notifyData. An empty or null list, or a failed request, shows the
 * empty-state layout.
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
import com.sylario.app.huhu.adapter.SignInDetailAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.SignInModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SignInDetailActivity extends BaseActivity {
    public TextView header_title;
    private int pg = 1;
    public RecyclerView recyclerView;
    public TwinklingRefreshLayout refreshLayout;
    public RelativeLayout layout_null;
    private SignInDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in_detail_layout);
        initView();
    }

    private void initView() {
        header_title.setText("积分明细");
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // The refresh indicator is closed at once rather than after the request returns.
                refreshLayout.finishRefreshing();
                initData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Paging is not wired up here; load-more just ends its indicator.
                refreshLayout.finishLoadmore();
            }
        });
        initData();
    }

    private void initData() {
        SignInModel model = new SignInModel(this);

        model.loadSignInDetailList(pg, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                // Null and zero-length lists both count as empty.
                if (null != list && list.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                // The RecyclerView is set up once, on the first result; later loads only hand the
                // list to the existing adapter.
                if (adapter == null) {
                    adapter = new SignInDetailAdapter(list);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(SignInDetailActivity.this));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.notifyData(list);
                }

            }

            @Override
            public void onException(String message) {
                // On failure the empty view is shown, and the list already on screen is left as it
                // is.
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;

        }
    }
}
