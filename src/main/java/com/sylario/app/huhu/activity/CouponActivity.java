/*
 * Shows the user's coupons in three tabs: unused, used and expired. A ViewPager with a
 * BaseFrgAdapter holds three fragments, and a tab strip is attached to the pager. Each fragment
 * asks CouponModel for its list with a different status argument, then fills a RecyclerView or
 * shows an empty-state view. The header's back and right-hand buttons reach onClick through the
 * generated binding. onRestart re-runs each attached fragment's initView, so the lists reload
 * after the user returns, for example from adding a coupon.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.adapter.CouponAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CouponModel;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功    能：优惠券管理界面
 */
public class CouponActivity extends BaseActivity {

    /**
     * Filled by CouponActivity_ViewBinding; header_back and header_text_right also route their
     * clicks to onClick.
     */
    public ImageView header_back;
    public TextView header_title, header_text_right;
    public ViewPager viewPager;
    public PagerSlidingTabStrip tab;
    /**
     * Kept so onRestart can reach the same fragment instances that onCreate handed to the pager.
     */
    public MyPayFrgment1 myPayFrgment1;
    public MyPayFrgment2 myPayFrgment2;
    public MyPayFrgment3 myPayFrgment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // The header and pager fields come from the binding, so this code relies on binding having
        // happened by this point. An unbound field throws NullPointerException on its first use.
        header_title.setText("优惠券");
        header_text_right.setText("添加优惠券");
        header_text_right.setTextColor(getResources().getColor(R.color.text_color_blue));
        List<Fragment> fragmentList = new ArrayList<>();
        myPayFrgment1 = new MyPayFrgment1();
        myPayFrgment2 = new MyPayFrgment2();
        myPayFrgment3 = new MyPayFrgment3();
        fragmentList.add(myPayFrgment1);
        fragmentList.add(myPayFrgment2);
        fragmentList.add(myPayFrgment3);
        // A limit of 4 is above the three pages, so the pager keeps every tab's fragment alive. No
        // tab is torn down and reloaded as the user swipes between them.
        viewPager.setOffscreenPageLimit(4);
        // Titles pair with fragmentList by index: position 0 is unused coupons (MyPayFrgment1), 1
        // is used and 2 is expired. The strip is attached after the adapter is set, so the pager
        // already has its pages and titles.
        viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"未使用","已使用","已过期"}, fragmentList));
        tab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The swipe-back helper is enabled only while position 0 is showing and disabled
                // on positions 1 and 2, leaving horizontal swipes on those tabs to the pager.
                mSwipeBackHelper.setSwipeBackEnable(position == 0);
            }
        });
    }

    /**
     * 说明：优惠券Fragment（未使用）
     */
    public static class MyPayFrgment1 extends BaseFragment {

        /**
         * Bound by CouponActivity$MyPayFrgment1_ViewBinding; initView uses all three views, so it
         * has to run after binding.
         */
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        /**
         * Replaced by a new adapter on each successful load rather than updated in place.
         */
        public CouponAdapter couponAdapter;

        @Override
        public int rootLayout() {
            // All three fragments return this same layout, which is why their binding classes look
            // up identical ids.
            return R.layout.item_layout_coupon;
        }

        @Override
        public void initView() {
            // Both refresh callbacks below finish at once without fetching anything. A pull only
            // plays the header or footer animation, and the list changes only when initView runs
            // again.
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            // Reaching the end of the list does not trigger loading more on its own.
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel model = new CouponModel(getContext());
            // The second argument is the only request difference between the tabs: "1" here for
            // unused, "2" for used and "3" for expired coupons.
            model.loadCouponData("1", "1", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    try {
                        // The empty view is hidden before the cast. If getmObj1 is not an
                        // ArrayList, the ClassCastException is caught below with the empty view
                        // still hidden and no adapter set.
                        layout_null.setVisibility(View.GONE);
                        ArrayList couponList = (ArrayList) event.getmObj1();
                        // Example: a null list or one with 0 items shows layout_null, while 3
                        // items keep it hidden. The adapter is built in both cases.
                        if (couponList != null && couponList.size() > 0){
                            layout_null.setVisibility(View.GONE);
                        }else {
                            layout_null.setVisibility(View.VISIBLE);
                        }
                        // The label passed in matches this page's tab title.
                        couponAdapter = new CouponAdapter(couponList, "未使用");
                        recyclerView.setNestedScrollingEnabled(false);
                        // A fresh layout manager and adapter are set on every completion, so a
                        // reload from onRestart replaces the rows instead of adding to them.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        // A fixed size lets the list skip relaying itself out when the adapter's
                        // contents change. Nested scrolling is off, so the list does not hand
                        // scroll events to a scrolling parent.
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(couponAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String msg) {
                    // A failed load shows the empty-state view and leaves any earlier adapter in
                    // place.
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 说明：优惠券Fragment（已使用）
     */
    public static class MyPayFrgment2 extends BaseFragment {

        /**
         * Bound by CouponActivity$MyPayFrgment2_ViewBinding before initView uses them.
         */
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public CouponAdapter couponAdapter;

        @Override
        public int rootLayout() {
            return R.layout.item_layout_coupon;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel model = new CouponModel(getContext());
            // "2" selects used coupons; apart from that and the label, the flow matches
            // MyPayFrgment1.
            model.loadCouponData("1", "2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    try {
                        // Hidden first, so a failing cast below leaves the empty view hidden with
                        // no new adapter.
                        layout_null.setVisibility(View.GONE);
                        ArrayList couponList = (ArrayList) event.getmObj1();
                        if (couponList != null && couponList.size() > 0){
                            layout_null.setVisibility(View.GONE);
                        }else {
                            layout_null.setVisibility(View.VISIBLE);
                        }
                        // The "已使用" label is the same text as this page's tab title.
                        couponAdapter = new CouponAdapter(couponList, "已使用");
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(couponAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String msg) {
                    try {
                        // Any exception from the view update is printed and swallowed, so it never
                        // leaves the callback.
                        layout_null.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 说明：优惠券Fragment（已过期）
     */
    public static class MyPayFrgment3 extends BaseFragment {

        /**
         * Bound by CouponActivity$MyPayFrgment3_ViewBinding before initView uses them.
         */
        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public CouponAdapter couponAdapter;

        @Override
        public int rootLayout() {
            return R.layout.item_layout_coupon;
        }

        @Override
        public void initView() {
            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishRefreshing();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            CouponModel model = new CouponModel(getContext());
            // "3" selects expired coupons; apart from that and the label, the flow matches the
            // other two tabs.
            model.loadCouponData("1", "3", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    try {
                        layout_null.setVisibility(View.GONE);
                        ArrayList couponList = (ArrayList) event.getmObj1();
                        if (couponList != null && couponList.size() > 0){
                            layout_null.setVisibility(View.GONE);
                        }else {
                            layout_null.setVisibility(View.VISIBLE);
                        }
                        // The "已过期" label is the same text as this page's tab title.
                        couponAdapter = new CouponAdapter(couponList, "已过期");
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(couponAdapter);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onException(String msg) {
                    try {
                        // Shows the empty view on failure; any exception from doing so is printed,
                        // not rethrown.
                        layout_null.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * CouponActivity_ViewBinding wires this to header_back and header_text_right. Any other id
     * falls through the switch and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.header_text_right:
                // When AddCouponActivity closes and this activity restarts, onRestart reloads the
                // three tabs.
                startActivity(new Intent(this, AddCouponActivity.class));
                break;
        }
    }

    /**
     * Reloads each tab whenever the activity returns to the foreground, so the lists reflect
     * changes made meanwhile, such as in AddCouponActivity. Each call also sets up the refresh
     * views again and replaces the adapter. Fragments the pager never attached, because it reused
     * the ones restored after recreation, are skipped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myPayFrgment1 != null && myPayFrgment1.isAdded()){
            myPayFrgment1.initView();
        }
        if (myPayFrgment2 != null && myPayFrgment2.isAdded()){
            myPayFrgment2.initView();
        }
        if (myPayFrgment3 != null && myPayFrgment3.isAdded()){
            myPayFrgment3.initView();
        }
    }
}
