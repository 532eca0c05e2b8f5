/*
 * Shows a day-by-day story list for the "cate_id" intent extra in an always-expanded list, plus a
 * GIF banner loaded from the URL returned with each page. initData loads page pg and replaces
 * listAll. onLoadMore fetches the next page and appends it to listAll. setData then regroups the
 * full list through addDailyData and builds a fresh adapter in initListView. addDailyData only
 * appends, so groupList and childList must be cleared before every rebuild.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.ExpandableAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.scrollview.NestedExpandaleListView;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeDailyListActivity extends BaseActivity {

    private ExpandableAdapter myAdapter;
    private NestedExpandaleListView expandableListView;
    private List<String> groupList;//组列表
    private ArrayList<ArrayList<HashMap<String, Object>>> childList;//子列表
    ArrayList<HashMap<String, Object>> listAll = new ArrayList<>();


    @BindView(R.id.my_scrollView)
    public MyScrollView my_scrollView;

    @BindView(R.id.header_title)
    public TextView header_title;

    @BindView(R.id.img_gif)
    public GifImageView img_gif;

    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;

    /**
     * The page counter is static and shared by every instance, which is why initView resets it.
     */
    private static int pg = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_daily_list_activity);
        initView();
    }


    private void initView() {
        header_title.setText("每日一听");// 标题
        expandableListView = (NestedExpandaleListView) findViewById(R.id.expendable_listview);
        groupList = new ArrayList<String>();
        childList = new ArrayList<ArrayList<HashMap<String, Object>>>();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);

        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setAutoLoadMore(true);//是否自动加载更多
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A refresh discards the groups and restarts from page 1. The indicator is
                // finished right away, before the response arrives.
                groupList.clear();
                childList.clear();
                pg = 1;
                initData();

                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // The first load-more moves pg from 1 to 2; after that, pg is advanced only in
                // onCompletion. For example, a load-more requests "2" and leaves pg at 3, and the
                // next one requests "3".
                if (pg == 1)
                    pg++;
                Intent i = getIntent();
                new StoryModel(HomeDailyListActivity.this).loadDailyStoryList(i.getStringExtra("cate_id"), "" + pg, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Cleared because addDailyData rebuilds the groups from all of listAll by
                        // appending.
                        groupList.clear();
                        childList.clear();
                        pg++;
                        // mObj1 holds the page's rows, and mObj2 holds the banner image URL.
                        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                        listAll.addAll(list);
                        setData(listAll, event.getmObj2().toString());
                    }

                    @Override
                    public void onException(String event) {

                    }
                });

                // The load-more indicator is finished as soon as the request is issued.
                refreshLayout.finishLoadmore();
            }
        });

        // 页码是静态的，每次打开页面从第一页开始
        pg = 1;
        initData();
    }

    private void initData() {
        Intent i = getIntent();
        new StoryModel(HomeDailyListActivity.this).loadDailyStoryList(i.getStringExtra("cate_id"), "" + pg, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

                ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                // The first page replaces listAll, so later load-more pages append after it.
                listAll = list;
                setData(listAll, event.getmObj2().toString());
            }

            @Override
            public void onException(String event) {

            }
        });
    }

    private void setData(ArrayList<HashMap<String, Object>> listAll, String url) {

        addDailyData(listAll);
        img_gif.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null URL is passed to Glide as an empty string.
        Glide.with(this)
                .load(url == null ? "" : url)

                .placeholder(R.drawable.load_default_icon)
                .crossFade()
                .into(img_gif);

        // Creates a new adapter on every load; only a first-page load scrolls to the top.
        initListView();
    }


    /**
     * 按日期将数据分成组列表和子列表
     */
    private void addDailyData(ArrayList<HashMap<String, Object>> list) {

        // Works on the list returned by StringUtils.invertOrderList; a null or empty result adds
        // no groups.
        ArrayList<HashMap<String, Object>> dataList = StringUtils.invertOrderList(list);
        if (dataList == null || dataList.isEmpty()) {
            return;
        }


        // create_time must start with a full date in its first ten characters, with characters 5
        // to 9 giving the month-day label. Only the first row is compared against
        // StringUtils.getCurrentDate to decide the "今天" label.
        String tempDate = dataList.get(0).get("create_time").toString().substring(0, 10);
        if (tempDate.equals(StringUtils.getCurrentDate())) {
            groupList.add("今天");
        } else
            groupList.add(dataList.get(0).get("create_time").toString().substring(5, 10));

        // A new group starts each time a row's date differs from the previous row's date. Rows of
        // one date therefore need to be adjacent; for dates A, A, B, A the groups are A, B, A.
        for (int i = 0; i < dataList.size(); i++) {
            if (!tempDate.equals(dataList.get(i).get("create_time").toString().substring(0, 10))) {
                tempDate = dataList.get(i).get("create_time").toString().substring(0, 10);
                groupList.add(dataList.get(i).get("create_time").toString().substring(5, 10));
            }
        }


        // Each group collects every row whose month-day equals its label. The "今天" group instead
        // collects rows whose full date is today's.
        for (int j = 0; j < groupList.size(); j++) {

            ArrayList<HashMap<String, Object>> tempList = new ArrayList<>();

            for (int k = 0; k < dataList.size(); k++) {

                if (groupList.get(j).equals(dataList.get(k).get("create_time").toString().substring(5, 10))
                        ||
                        groupList.get(j).equals("今天") && StringUtils.getCurrentDate().equals(dataList.get(k).get("create_time").toString().substring(0, 10))
                        ) {
                    tempList.add(dataList.get(k));
                }
            }

            childList.add(tempList);
        }
    }

    private void initListView() {
        // A new adapter is built on every load, so the list always mirrors the rebuilt groupList
        // and childList.
        myAdapter = new ExpandableAdapter(this, groupList, childList);
        expandableListView.setAdapter(myAdapter);
        // Every group is expanded once the adapter is set.
        for (int i = 0; i < groupList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // The scroll view is reset to the top only when page 1 is loaded, so load-more keeps its place.
        if (pg == 1) {
            my_scrollView.scrollTo(0, 0);
            my_scrollView.smoothScrollTo(0, 0);
        }


        // Returning true consumes group clicks, so the expanded groups cannot be collapsed.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

    }

    @OnClick(R.id.header_back)
    public void onClick(View v) {
        // The header back button closes the screen.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }
}
