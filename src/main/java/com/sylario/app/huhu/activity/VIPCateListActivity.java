/*
 * Shows a vertical list of categories fetched with loadClassCate for the fixed id "42". A progress
 * dialog stays up until the request answers, and an empty-state layout is shown when nothing comes
 * back. Pull-to-refresh and load-more are enabled on the layout but only end their animation at
 * once, so the list is loaded a single time in initView. The back button is the only click
 * handler.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.CateAndStoryAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.SearchModel;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPCateListActivity extends BaseActivity {
    public TextView header_title;
    public TwinklingRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout layout_null;

    public CateAndStoryAdapter cateAdapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_vip_list_layout);
        initView();
    }

    private void initView() {
        header_title.setText("精品节目");
        // dialogProgress is inherited, and both callbacks dismiss it, so the dialog stays up until
        // the request finishes either way.
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        // Load-more runs only on an explicit pull, not when the list reaches its end.
        refreshLayout.setAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });

        SearchModel searchModel = new SearchModel(this);
        searchModel.loadClassCate("42", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent data) {
                layout_null.setVisibility(View.GONE);
                ArrayList<HashMap<String, Object>> mCateList = (ArrayList<HashMap<String, Object>>) data.getmObj1();
                if (mCateList != null && mCateList.size() > 0) {
                    layout_null.setVisibility(View.GONE);
                    HashMap<String, Object> mCate = new HashMap<String, Object>();
                    mCate.put("title", "专辑");
                    mCate.put("View", R.layout.item_class_title);
                    // Each row is tagged with the item_class_theme layout under the "View" key
                    // before the list is handed to the adapter.
                    for (int i = 0; i < mCateList.size(); i++) {
                        mCateList.get(i).put("View", R.layout.item_class_theme);
                    }
                } else {
                    layout_null.setVisibility(View.VISIBLE);
                }
                // The adapter is set even when the list is null or empty, so the empty-state
                // layout then shows alongside an empty list; nested scrolling is turned off for
                // this list.
                cateAdapter = new CateAndStoryAdapter(mCateList);
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(VIPCateListActivity.this));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(cateAdapter);
                dialogProgress.dismiss();
            }

            @Override
            public void onException(String msg) {
                // On failure, no adapter is set and only the empty-state layout is shown.
                dialogProgress.dismiss();
                layout_null.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.header_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back: {
                finish();
            }
            break;
        }
    }
}
