/*
 * Shows a category screen: a three-column grid of tags taken from the shared cache, plus five
 * age-group images that each open ThemeUiActivity. initView registers a receiver for the "Refresh"
 * action and then loads the list, attaches click listeners and builds the grid. The receiver
 * repeats those same three steps whenever a Refresh broadcast arrives, so the grid is rebuilt from
 * whatever the cache holds at that moment. The receiver is registered on the fragment's context in
 * initView and unregistered in onDestroy.
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.fragment.BaseFragment;
import com.sylario.app.base.Glide.GridSpacingItemDecoration;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.adapter.ClassifyRv1Adapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * initData replaces this list outright, so it is null whenever the cache returns null, and the
     * grid is then left unchanged.
     */
    public ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    private ClassifyFragmentBroadcastReceiver classifyFragmentBroadcastReceiver;
    /**
     * One instance is kept for the fragment's lifetime so that initRecyclerView can remove it
     * before adding it again; the first argument, 3, matches the span count of the grid.
     */
    private GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, 10, true);
    @BindView(R.id.classify_rv1)
    RecyclerView classify_rv1;
    @BindView(R.id.img_age_0_0)
    ImageView img_age_0_0;
    @BindView(R.id.img_age_0_1)
    ImageView img_age_0_1;
    @BindView(R.id.img_age_1_3)
    ImageView img_age_1_3;
    @BindView(R.id.img_age_3_6)
    ImageView img_age_3_6;
    @BindView(R.id.img_age_6)
    ImageView img_age_6;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int rootLayout() {
        return R.layout.home_classify_frg;
    }

    @Override
    protected void initView() {

        // Listening for "Refresh" starts before the first load, and the same receiver object must
        // still be held when onDestroy unregisters it.
        classifyFragmentBroadcastReceiver = new ClassifyFragmentBroadcastReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction("Refresh");
        getContext().registerReceiver(classifyFragmentBroadcastReceiver, intfilter);

        // initData has to run before initRecyclerView, which reads dataList to decide whether to
        // build the grid at all.
        initData();
        setOnClick();
        initRecyclerView();

    }


    private void setOnClick() {

        img_age_0_0.setOnClickListener(this);
        img_age_0_1.setOnClickListener(this);
        img_age_1_3.setOnClickListener(this);
        img_age_3_6.setOnClickListener(this);
        img_age_6.setOnClickListener(this);

    }


    private void initData() {

        // The cached object is cast unchecked to a list of maps; if the cache holds something else
        // under this key, the cast fails here.
        dataList = (ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("cache_classify_tag_list");

    }


    private void initRecyclerView() {

        // With no cached list, the grid keeps its previous layout manager and adapter, or none on
        // the first call.
        if (null != dataList) {

            // Vertical scrolling is switched off in the grid's own layout manager, so it does not
            // scroll by itself.
            classify_rv1.setLayoutManager(new GridLayoutManager(getContext(), 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // Each Refresh calls this method again; removing first keeps the decoration from being
            // added twice, which would apply its spacing twice.
            classify_rv1.removeItemDecoration(gridSpacingItemDecoration);
            classify_rv1.addItemDecoration(gridSpacingItemDecoration);

            classify_rv1.setHasFixedSize(true);
            // A new adapter is built over the current dataList on every call, so the grid shows
            // the list most recently read from the cache.
            classify_rv1.setAdapter(new ClassifyRv1Adapter(getContext(), dataList));

        }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // Each image logs its own tag through postUserTodo and then opens ThemeUiActivity with a
        // title and a year code; for example, img_age_1_3 logs "cate-age-1-3" and sends title
        // "1-3岁" with year "4".
        switch (v.getId()) {

            case R.id.img_age_0_0:
                GlobalBeans.postUserTodo(getContext(), "cate-age-0");
                intent = new Intent(getContext(), ThemeUiActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "胎教");
                bundle.putString("year", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_age_0_1:
                GlobalBeans.postUserTodo(getContext(), "cate-age-0-1");
                intent = new Intent(getContext(), ThemeUiActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "0-1岁");
                bundle.putString("year", "3");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_age_1_3:
                GlobalBeans.postUserTodo(getContext(), "cate-age-1-3");
                intent = new Intent(getContext(), ThemeUiActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "1-3岁");
                bundle.putString("year", "4");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_age_3_6:
                GlobalBeans.postUserTodo(getContext(), "cate-age-3-6");
                intent = new Intent(getContext(), ThemeUiActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "3-6岁");
                bundle.putString("year", "5");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.img_age_6:
                GlobalBeans.postUserTodo(getContext(), "cate-age-6");
                intent = new Intent(getContext(), ThemeUiActivity.class);
                bundle = new Bundle();
                bundle.putString("title", "6+岁");
                bundle.putString("year", "6");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in initView; a second unregister of the
        // same receiver on the same context would throw.
        getContext().unregisterReceiver(classifyFragmentBroadcastReceiver);
    }

    /**
     * Re-running setOnClick on a refresh just sets the same listener on the same five images
     * again.
     */
    private class ClassifyFragmentBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
            setOnClick();
            initRecyclerView();
        }

    }


}
