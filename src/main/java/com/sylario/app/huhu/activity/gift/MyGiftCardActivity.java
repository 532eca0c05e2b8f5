/*
 * Shows the user's gift cards in three swipeable tabs, one fragment each, which differ mainly in
 * the status code passed to CouponModel.loadGiftCardData and the label given to GiftCardAdapter.
 * onCreate sets the layout and builds the pager. When a fragment's initView runs, it requests its
 * list and then either fills its RecyclerView or shows the empty placeholder layout_null. The
 * activity keeps references to the three fragments so that onRestart can run their initView again
 * and reload every tab.
 */
package com.sylario.app.huhu.activity.gift;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.adapter.GiftCardAdapter;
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
 * 我的礼品卡
 */
public class MyGiftCardActivity extends BaseActivity {

    /**
     * Set by MyGiftCardActivity_ViewBinding; initView writes the screen title into it.
     */
    public TextView header_title;

    /**
     * Hosts the three tab fragments; page index 0 is the first entry of both the titles array and
     * the fragment list.
     */
    public ViewPager viewPager;

    public PagerSlidingTabStrip tab;

    /**
     * Kept so onRestart can reach each tab. They are reassigned on every initView call, and only
     * onCreate makes that call here.
     */
    public MyPayFrgment1 myPayFrgment1;
    public MyPayFrgment2 myPayFrgment2;
    public MyPayFrgment3 myPayFrgment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView uses header_title, viewPager and tab at once, so they must already be set by
        // MyGiftCardActivity_ViewBinding; otherwise the first call throws NullPointerException.
        setContentView(R.layout.my_gift_card_layout);
        initView();
    }

    private void initView() {
        header_title.setText("我的礼品卡");
        List<Fragment> fragments = new ArrayList<>();
        myPayFrgment1 = new MyPayFrgment1();
        myPayFrgment2 = new MyPayFrgment2();
        myPayFrgment3 = new MyPayFrgment3();
        fragments.add(myPayFrgment1);
        fragments.add(myPayFrgment2);
        fragments.add(myPayFrgment3);
        // A limit of 4 is larger than the two pages that can lie on either side of any of the
        // three tabs, so the pager keeps every tab's fragment and loaded list while the user
        // swipes.
        viewPager.setOffscreenPageLimit(4);
        // Titles pair with fragments by index: "可赠送" with MyPayFrgment1 (status "1"), "已送出" with
        // MyPayFrgment2 ("2") and "已过期" with MyPayFrgment3 ("3"). Reordering one list without the
        // other mislabels the tabs.
        viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(), new String[]{"可赠送", "已送出", "已过期"}, fragments));
        // Linked after setAdapter, so the pager already holds its three pages when the strip
        // attaches.
        tab.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe-back follows the selected tab. For example, selecting position 1 or 2
                // disables it, and selecting 0 enables it again.
                mSwipeBackHelper.setSwipeBackEnable(position == 0);
            }
        });
    }

    /**
     * Only header_back is handled; MyGiftCardActivity_ViewBinding routes its clicks here, and any
     * other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    /**
     * First tab. It loads cards with status "1" and labels them "可赠送". Its view fields come from
     * MyGiftCardActivity$MyPayFrgment1_ViewBinding and must be set before initView runs.
     */
    public static class MyPayFrgment1 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;

        public RecyclerView recyclerView;

        public RelativeLayout layout_null;

        public GiftCardAdapter cardAdapter;

        /**
         * All three tabs inflate this same layout; they differ in the request and label used in
         * initView.
         */
        @Override
        public int rootLayout() {
            return R.layout.item_layout_gift_card;
        }

        /**
         * Works in three steps: it configures the refresh header and footer, installs a listener
         * that ends refresh and load-more at once without fetching anything, and then sends the
         * request whose callback fills the list. Each call creates a new CouponModel and sends a
         * new request.
         */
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

            CouponModel couponModel = new CouponModel(getContext());
            // The second argument selects the card status; the first is "1" in all three tabs.
            couponModel.loadGiftCardData("1", "1", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    if (layout_null != null)
                        layout_null.setVisibility(View.GONE);

                    // mObj1 is cast to a raw ArrayList; any other type throws ClassCastException
                    // here.
                    ArrayList data = (ArrayList) testEvent.getmObj1();
                    // A list with at least one card hides the placeholder; a null or empty list
                    // shows it. For example, a reply with zero cards leaves layout_null visible
                    // over an empty adapter.
                    if (null != data && data.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    // Each completion builds a new adapter, so a reload from onRestart replaces
                    // the whole list instead of appending to it.
                    cardAdapter = new GiftCardAdapter(data, "可赠送");
                    // With nested scrolling off, the list does not pass its scroll to a parent.
                    // setHasFixedSize tells RecyclerView that changes to its content never change
                    // its own size.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayFrgment1.this.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(cardAdapter);
                }

                @Override
                public void onException(String error) {
                    // On failure only the placeholder is shown; any adapter already set on the
                    // list stays as it was.
                    if (layout_null != null)
                        layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same flow as MyPayFrgment1, but for status "2" with the label "已送出".
     */
    public static class MyPayFrgment2 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;

        public RecyclerView recyclerView;

        public RelativeLayout layout_null;

        public GiftCardAdapter cardAdapter;

        @Override
        public int rootLayout() {
            return R.layout.item_layout_gift_card;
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

            CouponModel couponModel = new CouponModel(getContext());
            couponModel.loadGiftCardData("1", "2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    layout_null.setVisibility(View.GONE);

                    ArrayList data = (ArrayList) testEvent.getmObj1();
                    if (null != data && data.size() > 0) {
                        layout_null.setVisibility(View.GONE);
                    } else {
                        layout_null.setVisibility(View.VISIBLE);
                    }
                    cardAdapter = new GiftCardAdapter(data, "已送出");
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayFrgment2.this.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(cardAdapter);
                }

                @Override
                public void onException(String error) {
                    // Any exception thrown while showing the placeholder is printed and swallowed,
                    // so this failure callback itself never throws.
                    try {
                        layout_null.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same flow for status "3" with the label "已过期"; here each layout_null access in onCompletion
     * is null-checked.
     */
    public static class MyPayFrgment3 extends BaseFragment {
        public TwinklingRefreshLayout refreshLayout;

        public RecyclerView recyclerView;

        public RelativeLayout layout_null;

        public GiftCardAdapter cardAdapter;

        @Override
        public int rootLayout() {
            return R.layout.item_layout_gift_card;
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

            CouponModel couponModel = new CouponModel(getContext());
            couponModel.loadGiftCardData("1", "3", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    if (layout_null != null)
                        layout_null.setVisibility(View.GONE);

                    ArrayList data = (ArrayList) testEvent.getmObj1();
                    if (null != data && data.size() > 0) {
                        if (layout_null != null)
                            layout_null.setVisibility(View.GONE);
                    } else {
                        if (layout_null != null)
                            layout_null.setVisibility(View.VISIBLE);
                    }
                    cardAdapter = new GiftCardAdapter(data, "已过期");
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyPayFrgment3.this.getContext()));
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(cardAdapter);
                }

                @Override
                public void onException(String error) {
                    layout_null.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returning to this screen reloads all three tabs by calling initView directly. Each call
     * registers a new refresh listener and sends a new request. The checks skip fragments not yet
     * created, or never attached because the pager reused fragments restored after recreation.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (myPayFrgment1 != null && myPayFrgment1.isAdded())
            myPayFrgment1.initView();
        if (myPayFrgment2 != null && myPayFrgment2.isAdded())
            myPayFrgment2.initView();
        if (myPayFrgment3 != null && myPayFrgment3.isAdded())
            myPayFrgment3.initView();
    }
}
