/*
 * Builds the favourites tab from two pages of one list class that differ only in a type string
 * ("1" and "2") and sit in a ViewPager under a collapsible header. initView wires the tab strip
 * and keeps the header's scroll container pointing at the selected page's list. It also shows the
 * small title only while the header is stuck. Each page loads its list through CollectionModel
 * when its view is made and on pull-to-refresh. The listener callbacks then switch it between the
 * list and an empty layout. The pages are also held in static fields so other code can call their
 * initView to reload them.
 */
package com.sylario.app.huhu.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.MultipleItemQuickAdapter;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.WrapContentLinearLayoutManager;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.BaseHeaderViewPagerFrgAdapter;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.presenter.FrgCollectionPresenter;
import com.sylario.app.huhu.mvp.view.FrgCollectionView;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPager;
import com.sylario.app.widget.view.HeaderViewPager.HeaderViewPagerFragment;
import com.sylario.app.widget.view.PagerSlidingTabStrip;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页收藏Tab：专辑（按分类）和节目（按时间）两页
 */
public class CollectionFragment extends BaseMvpFragment<FrgCollectionView, FrgCollectionPresenter> implements FrgCollectionView {

    public ViewPager collection_viewPager;
    public PagerSlidingTabStrip collection_tab;
    public HeaderViewPager headerViewPager;
    public TextView header_title;
    public TextView header_title_big;
    public ImageView header_back;
    public List<HeaderViewPagerFragment> fragments;

    /**
     * 静态引用，HomeActivity返回时刷新收藏列表
     */
    public static MyCollectionFrgment1 frgment1;
    /**
     * Both static fields are replaced each time initView runs, so they always point at the latest
     * pair of pages.
     */
    public static MyCollectionFrgment2 frgment2;

    @Override
    protected FrgCollectionPresenter createPresenter() {
        return new FrgCollectionPresenter(this, getContext());
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_collection;
    }

    @Override
    public void initView() {
        mPresenter.onCreate();
        header_back.setVisibility(View.GONE);
        header_title_big.setText("收藏");

        fragments = new ArrayList<>();
        frgment1 = new MyCollectionFrgment1();
        frgment2 = new MyCollectionFrgment2();
        // 顺序与标题一致：0 专辑，1 节目
        fragments.add(frgment1);
        fragments.add(frgment2);
        collection_viewPager.setAdapter(new BaseHeaderViewPagerFrgAdapter(getChildFragmentManager(), new String[]{"专辑", "节目"}, fragments));
        collection_tab.setViewPager(collection_viewPager);
        // With only two pages, a limit of 2 keeps both pages alive. Their views therefore stay
        // created while swiping, and reloads through the static fields are not skipped by
        // CollectionPage's null check.
        collection_viewPager.setOffscreenPageLimit(2);
        // The pager starts on page 0, so the header first scrolls with the album list. The page
        // listener below moves it to whichever page is selected.
        headerViewPager.setCurrentScrollableContainer(fragments.get(0));

        collection_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });

        headerViewPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // The title depends only on the stuck state, not on the offsets, so it is
                // recomputed on every scroll event.
                initTopTitle(headerViewPager.isStickied());
            }
        });
    }

    /*改变TopTitle*/
    private void initTopTitle(boolean isSticked) {
        // The small bar title appears only once the header is stuck. Before that the big title in
        // the header is still visible.
        if (isSticked) {
            header_title.setText("收藏");
        } else {
            header_title.setText("");
        }
    }

    /**
     * A page of the favourites: the list of the given kind ("1" albums, "2" stories), pull to refresh.
     */
    public static class CollectionPage extends HeaderViewPagerFragment {

        /**
         * Passed as the second argument of loadCollectionList. The first argument is always "1".
         */
        private final String type;

        public TwinklingRefreshLayout refreshLayout;
        public RecyclerView recyclerView;
        public RelativeLayout layout_null;
        public MultipleItemQuickAdapter adapter;

        /**
         * Android recreates fragments through a public no-argument constructor, which the two
         * subclasses below provide by fixing the type.
         */
        protected CollectionPage(String type) {
            this.type = type;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_layout_collection, container, false);
            refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            layout_null = (RelativeLayout) view.findViewById(R.id.layout_null);

            refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
            refreshLayout.setBottomView(new LoadingView(getContext()));
            // There is no paging: the whole list comes in one load, so load-more only closes its
            // spinner straight away.
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // 下拉刷新重新加载
                    initView();
                }

                @Override
                public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                    refreshLayout.finishLoadmore();
                }
            });
            // The first load runs after the three views are found, so the null check in initView
            // passes.
            initView();
            return view;
        }

        public void initView() {
            // HomeActivity may call this before the page has made its views.
            if (recyclerView == null) {
                return;
            }
            // Each call makes a new model and request. The result replaces the adapter wholesale
            // rather than updating the old one.
            new CollectionModel(getContext()).loadCollectionList("1", type, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    try {
                        // Both callbacks end the refresh, so the spinner stops on success and on
                        // error alike.
                        refreshLayout.finishRefreshing();
                        layout_null.setVisibility(View.GONE);
                        List multipleItems = (List) event.getmObj1();
                        // event.getmObj1() is cast to a raw List. If the cast or the setup fails,
                        // the exception is only logged and the previous list stays on screen.
                        adapter = new MultipleItemQuickAdapter(getContext(), multipleItems);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
                        recyclerView.setAdapter(adapter);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }

                @Override
                public void onException(String error) {
                    // 收藏为空时也从这里返回
                    try {
                        refreshLayout.finishRefreshing();
                        layout_null.setVisibility(View.VISIBLE);
                        // The adapter is dropped so that no stale rows remain behind the empty
                        // layout.
                        adapter = null;
                        recyclerView.setAdapter(null);
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            });
        }

        @Override
        public View getScrollableView() {
            // This is null until onCreateView has run.
            return recyclerView;
        }
    }

    /**
     * 说明：收藏Fragment（专辑，按分类查看）
     */
    public static class MyCollectionFrgment1 extends CollectionPage {
        public MyCollectionFrgment1() {
            super("1");
        }
    }

    /**
     * 说明：收藏Fragment（节目，按时间排序）
     */
    public static class MyCollectionFrgment2 extends CollectionPage {
        public MyCollectionFrgment2() {
            super("2");
        }
    }
}
