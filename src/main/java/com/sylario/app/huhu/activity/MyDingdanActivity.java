/*
 * Shows the user's orders as two swipeable pages, each a fragment that loads a list through
 * ShopedModel with its own code and shows an empty-state layout when nothing comes back. onCreate
 * sets the layout and then builds the pager, its tab strip and the back button. Page changes turn
 * swipe-back on only for the first page. The two fragments are also stored in static fields that
 * are shared by every instance of the activity and replaced whenever initView runs. When the
 * activity finishes, it also asks the app's activity manager to close PayStoryActivity.
 */
package com.sylario.app.huhu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.adapter.MyDingdan1Adapter;
import com.sylario.app.huhu.adapter.MyDingdan2Adapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShopedModel;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyDingdanActivity extends BaseActivity {

    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tab)
    public PagerSlidingTabStrip tab;
    public static MyPayFrgment1 frgment1;
    public static MyPayFrgment2 frgment2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dingdan);
        initView();

    }

    /**
     * Must run after setContentView and the view binding, since it dereferences header_back,
     * header_title, viewPager and tab straight away.
     */
    private void initView() {
        header_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity through the app's own activity stack, not by calling
                // finish() directly.
                ActivityManager.getAppManager().finishActivity(MyDingdanActivity.class);
            }
        });
        header_title.setText("我的订单");

        // The list order fixes the page order, and it matches the title array: index 0 is frgment1
        // and index 1 is frgment2.
        List<Fragment> fragments = new ArrayList<>();
        frgment1=new MyPayFrgment1();
        frgment2=new MyPayFrgment2();
        fragments.add(frgment1);
        fragments.add(frgment2);
        // With only two pages, a limit of 4 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(4);
        BaseFrgAdapter adapter = new BaseFrgAdapter(getSupportFragmentManager(),
                new String[]{"已支付", "待支付"}, fragments);
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);

        // swipe-back only on the first page, so it doesn't fight with paging
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    mSwipeBackHelper.setSwipeBackEnable(true);
                }else{
                    mSwipeBackHelper.setSwipeBackEnable(false);
                }
            }
        });
        // Any non-null "tag" extra, even an empty string, opens the second page. For example,
        // tag="x" gives setCurrentItem(1). Because the listener is already registered, this also
        // fires onPageSelected(1) and turns swipe-back off.
        if(getIntent().getStringExtra("tag")!=null){
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked in onPause so that PayStoryActivity is closed only when this screen is really
        // leaving, not on an ordinary pause.
        if (isFinishing()) {
            ActivityManager.getAppManager().finishActivity(PayStoryActivity.class);
        }
    }

    /**
     * First page. It loads code "2" and fills its list with MyDingdan1Adapter.
     */
    public static class MyPayFrgment1 extends BaseFragment {
        @BindView(R.id.refreshLayout)
        public TwinklingRefreshLayout refreshLayout;
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.layout_null)
        public RelativeLayout layout_null;
        public MyDingdan1Adapter myPay1Adapter;


        @Override
        public int rootLayout() {
            return R.layout.item_layout_dingdan;
        }

        /**
         * Runs with the bound views already set. It installs the refresh header and footer and
         * then requests the list.
         */
        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            // Load-more is triggered manually only. onLoadMore just ends the footer animation, so
            // no further pages are fetched.
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // Refreshing reruns initView, which reinstalls the header, footer and listener
                    // and issues a new request. finishRefreshing is called straight away, not when
                    // that request returns.
                    initView();
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });


            ShopedModel model = new ShopedModel(getContext());
            model.loadShopedProgram("2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent te) {
                    // The result is read as a raw ArrayList from the event's first object. This
                    // cast sits outside the try, so only failures after it are caught.
                    final ArrayList shoppedBeans = (ArrayList) te.getmObj1();
                    try {
                        // A null or empty list shows layout_null. For example, size 0 makes it
                        // visible and size 3 hides it.
                        if (shoppedBeans != null && shoppedBeans.size() > 0) {
                            layout_null.setVisibility(View.GONE);
                        } else {
                            layout_null.setVisibility(View.VISIBLE);
                        }

                        // The adapter is installed even for an empty or null list, so the previous
                        // adapter is replaced on every load.
                        myPay1Adapter = new MyDingdan1Adapter(shoppedBeans);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        // The list is laid out vertically and does not scroll on its own inside a
                        // nested scrolling parent.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(myPay1Adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String e) {
                        // Guarded because the callback can arrive after the view fields have been
                        // cleared.
                        if(layout_null!=null){
                            layout_null.setVisibility(View.VISIBLE);
                        }

                }
            });


        }

    }

    /**
     * Second page, with the same layout and refresh handling as the first. It requests code "1"
     * and uses MyDingdan2Adapter.
     */
    public static class MyPayFrgment2 extends BaseFragment {

        @BindView(R.id.refreshLayout)
        public TwinklingRefreshLayout refreshLayout;

        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.layout_null)
        public RelativeLayout layout_null;
        public MyDingdan2Adapter myDingdan2Adapter;


        @Override
        public int rootLayout() {
            return R.layout.item_layout_dingdan;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                    // As on the first page, this reloads by rerunning initView and ends the
                    // refresh animation right away.
                    initView();
                    refreshLayout.finishRefreshing();

                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });


            ShopedModel model = new ShopedModel(getContext());
            model.loadShopedProgram("1", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent te) {
                    final ArrayList shoppedBeans = (ArrayList) te.getmObj1();
                    // Skips every update if either view is null, which is the state the binding's
                    // unbind leaves them in.
                    if (layout_null == null || recyclerView == null) return;
                    if (shoppedBeans != null && shoppedBeans.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }

                    // A fresh adapter is installed whether the list is empty, null or filled.
                    myDingdan2Adapter = new MyDingdan2Adapter(shoppedBeans);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(myDingdan2Adapter);

                }

                @Override
                public void onException(String e) {
                        // On failure, this shows the empty-state layout and hides the list. Any
                        // exception from the views is printed, not thrown.
                        try {
                            layout_null.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                }
            });

        }
    }
}
