/*
 * Drives the home tab: a pull-to-refresh RecyclerView whose header holds a looping banner, a topic
 * grid and a renew image, plus a search bar, age selector, notification dot and floating advert.
 * Content is read from BaseApp.cache keys ("home_list", "banner_list", "index_tag", "search_tag"),
 * and network loads through the models end in callbacks that re-read that cache via setData.
 * BaseApp.SHOULD_LOAD_ALL_HOME_DATA, shared with other code, decides whether setData rebuilds the
 * header and adapter or hands data to the existing adapter. A new-user advert flow coordinates
 * with login through BaseApp.SHOULD_GO_TO_NEW_USER_H5 and FROM_LOGIN_ACTIVITY. A wake lock and a
 * broadcast receiver are taken in setup and released in onDestroy.
 */
package com.sylario.app.huhu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.PowerManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.NewSearchActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.GridViewAdapter;
import com.sylario.app.huhu.adapter.HomeAdapter;
import com.sylario.app.huhu.dialog.login.SelectAgesDialog;
import com.sylario.app.huhu.dialog.newuser.NewUserDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AnchorModel;
import com.sylario.app.huhu.mvp.model.ClassModel;
import com.sylario.app.huhu.mvp.model.HomeModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.mvp.presenter.FrgHomePresenter;
import com.sylario.app.huhu.mvp.view.FrgHomeView;
import com.sylario.app.widget.view.LoopViewPager.banner.HeaderAdapter;
import com.sylario.app.widget.view.LoopViewPager.banner.LoopViewPager;
import com.sylario.app.widget.view.LoopViewPager.transformer.ViewPagerScroller;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseMvpFragment<FrgHomeView, FrgHomePresenter> implements FrgHomeView {

    private static final String TAG = "HomeFragment";
    /**
     * Labels indexed by setAges: age id "1" maps to index 0, "3" to index 2, and any other id to
     * index 1.
     */
    private String[] ages = {"0-2岁", "3-5岁", "6+岁"};

    public ImageView img_search;
    public TextView tv_search;
    public GifImageView iv_advert;
    public TextView home_head_age;
    public ImageView home_head_icon;
    public GifImageView home_head_nd_icon;

    public RecyclerView rv_home;
    public HomeAdapter adapter;
    public View viewTop;

    public RelativeLayout rl_home_head_notification;
    public ImageView img_home_head_notification_red_dot;

    public TwinklingRefreshLayout refreshLayout;
    private RelativeLayout layout_null;

    @Override
    protected FrgHomePresenter createPresenter() {
        return new FrgHomePresenter(this, getContext());
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Besides the empty-state layout and search hint, acquires a partial wake lock that stays held
     * until onDestroy releases it.
     */
    @Override
    public void initHeader() {
        layout_null = (RelativeLayout) rootView.findViewById(R.id.layout_null);
        tv_search.setHint(SessionUtil.getHintKeyWord());
        setAges();
        PowerManager wm = (PowerManager) this.getContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = wm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    /**
     * Dispatches by view id. The search field and record button both open search, and the avatar
     * and age label both open the age picker.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
            case R.id.rl_record_btn:
                startSearchActivity();
                break;
            case R.id.home_head_icon:
            case R.id.home_head_age:
                initAgeData();
                break;
            case R.id.home_head_nd_icon:
                gotoNDWebView();
                break;
        }
    }

    private void gotoNDWebView() {
        ClickActionUtils.clickAction("index_niudan");
        HashMap<String, Object> hashMap = SessionUtil.getTwistedEggConfig();
        if (hashMap != null) {
            GoActivity.startActivity(getContext(), hashMap);
        }
    }

    /**
     * Only agesId 1 from the dialog updates the age label and triggers a pull refresh, and any
     * other value leaves the screen as is.
     */
    private void initAgeData() {
        SelectAgesDialog selectAgeDialog = new SelectAgesDialog(getActivity(), new SelectAgesDialog.DialogListener() {
            @Override
            public void onClick(int agesId) {
                if (agesId == 1) {
                    setAges();
                    refreshLayout.startRefresh();
                }
            }
        });
        selectAgeDialog.showTsDialog();
    }

    private void setAges() {
        if (SessionUtil.getAgeId().equals("1")) {
            home_head_age.setText(ages[0]);
        } else if (SessionUtil.getAgeId().equals("3")) {
            home_head_age.setText(ages[2]);
        } else {
            home_head_age.setText(ages[1]);
        }
    }

    /**
     * With no network the user gets a toast and search is not opened.
     */
    private void startSearchActivity() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(getContext(), BaseApp.NetWorkStateNo);
            return;
        }
        startActivity(new Intent(getContext(), NewSearchActivity.class));
    }

    /**
     * Order matters here: the header view must be inflated before setData, because setData passes
     * rvHeader to the adapter and fills its banner, grid and image. A network load is started only
     * when the cached home list is missing or empty, and setData still runs on whatever cache
     * exists.
     */
    @Override
    public void initView() {
        Glide.with(getContext())
                .load(SessionUtil.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_pic)
                .bitmapTransform(new GlideCircleTransform(getContext()))
                .into(home_head_icon);

        iv_advert = (GifImageView) rootView.findViewById(R.id.iv_advert);
        setTopHeight();
        mPresenter.onCreate();
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("home_list");
        if (list == null || list.isEmpty()) {
            refreshHomeData();
        }
        initBroadCast();
        // The grid uses 20 spans, and the same number is given to the adapter as SpanSize.
        rv_home.setLayoutManager(new GridLayoutManager(getContext(), 20, GridLayoutManager.VERTICAL, false));
        initRvHeader();
        adapter = new HomeAdapter();
        adapter.SpanSize = 20;
        rv_home.setAdapter(adapter);
        setData();
        ArrayList<HashMap<String, Object>> tags = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("search_tag");
        // Any failure reading the first cached search tag's name, such as a missing cache entry,
        // empty list or absent key, is only logged and keeps the previous hint.
        try {
            tv_search.setHint(tags.get(0).get("name").toString());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        refreshLayout = (TwinklingRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(true);
        // A pull refresh clears the load-all flag, so the next setData rebuilds everything. The
        // first load-more after that sets the flag and reloads once, and later load-mores just
        // finish the footer until the next refresh.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                BaseApp.SHOULD_LOAD_ALL_HOME_DATA = false;
                refreshHomeData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (!BaseApp.SHOULD_LOAD_ALL_HOME_DATA) {
                    BaseApp.SHOULD_LOAD_ALL_HOME_DATA = true;
                    refreshHomeData();
                }
                refreshLayout.finishLoadmore();
            }
        });
        getAdvert();
    }

    /**
     * Sizes the top spacer to the header bar height, leaving the layout value when the reported
     * height is zero or less.
     */
    private void setTopHeight() {
        int height = ScreenUtils.getHeaderBarHeight(getContext());
        if (height > 0) {
            viewTop.getLayoutParams().height = height;
        }
    }

    /**
     * Nothing happens if "home_list" is not cached. In load-all mode the data goes to the current
     * adapter with true. Otherwise the header pieces are rebuilt and a fresh adapter replaces the
     * old one before the data is added with false.
     */
    private void setData() {
        ArrayList<HashMap<String, Object>> data = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("home_list");
        if (data != null) {
            if (BaseApp.SHOULD_LOAD_ALL_HOME_DATA) {
                adapter.addData(data, true, rvHeader);
            } else {
                initBanner();
                initSpecialTopic();
                initUserRenewImg();
                adapter = new HomeAdapter();
                adapter.SpanSize = 20;
                rv_home.setAdapter(adapter);
                adapter.addData(data, false, rvHeader);
            }
        }
    }

    private View rvHeader;
    private LoopViewPager banner;
    private GridView rv_gridView;
    private ImageView img_user_renew_ad;

    /**
     * Inflated against rv_home without attaching, so the header gets RecyclerView layout params
     * but is placed only when the adapter receives it.
     */
    private void initRvHeader() {
        rvHeader = getLayoutInflater().inflate(R.layout.home_rv_header, rv_home, false);
        banner = (LoopViewPager) rvHeader.findViewById(R.id.banner);
        rv_gridView = (GridView) rvHeader.findViewById(R.id.rv_gridView);

        img_user_renew_ad = (ImageView) rvHeader.findViewById(R.id.img_user_renew_ad);
        // The renew config is read at click time, so it reflects the latest session value, not the
        // one used to draw the image.
        img_user_renew_ad.setOnClickListener((v) -> {
            HashMap<String, Object> hashMap = SessionUtil.getHomeUserRenew();
            if (hashMap != null) {
                GoActivity.startActivity(getContext(), hashMap);
            }
        });
    }

    BroadcastReceiveForJava receiver;

    /**
     * The request uses the current age id. On success the cache is re-read through setData and
     * shouldRefresh is cleared so onResume does not refresh again, and both outcomes stop the
     * refresh spinner.
     */
    private void refreshHomeData() {
        HomeModel homeModel = new HomeModel(getContext());
        homeModel.loadHomeIndex(SessionUtil.getAgeId(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                shouldRefresh = false;
                setData();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onException(String msg) {
                refreshLayout.finishRefreshing();
            }
        });
    }

    /**
     * The image is hidden first and shown only after layout and loading succeed, so a missing
     * image or a non-numeric show_ratio (caught below) leaves it hidden. Its height is width
     * divided by show_ratio. For example, with width 1020 px and ratio "2" the height is 510 px.
     */
    private void initUserRenewImg() {
        HashMap<String, Object> hashMap = SessionUtil.getHomeUserRenew();
        try {
            img_user_renew_ad.setVisibility(View.GONE);
            if (hashMap != null) {
                String img = hashMap.get("image") == null ? "" : hashMap.get("image").toString();
                if (!img.isEmpty()) {
                    //设置图片宽高
                    int width = ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.x60);
                    int defaultHeight = width;
                    String ratio = hashMap.get("show_ratio") == null ? defaultHeight + "" : hashMap.get("show_ratio").toString();
                    Float W_H_Ratio = Float.valueOf(ratio);
                    int height = (int) (width / W_H_Ratio);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.x20);
                    img_user_renew_ad.setLayoutParams(params);
                    img_user_renew_ad.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getContext())
                            .load(img)
                            .placeholder(R.drawable.load_default_icon)
                            .crossFade()
                            .into(img_user_renew_ad);
                    img_user_renew_ad.setVisibility(View.VISIBLE);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the twisted-egg image as a circle into the header icon, doing nothing when that view
     * is absent.
     */
    private void initNDIcon() {
        if (home_head_nd_icon != null) {
            HashMap<String, Object> hashMap = SessionUtil.getTwistedEggConfig();
            Glide.with(this)
                    .load(hashMap.get("image") == null ? "" : hashMap.get("image").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.home_nd_icon)
                    .bitmapTransform(new GlideCircleTransform(getContext()))
                    .into(home_head_nd_icon);
        }
    }

    private GridViewAdapter gridViewAdapter;

    /**
     * An empty or missing "index_tag" list returns early, keeping any earlier grid. Every item
     * goes in one row: the column count equals the item count, and each column takes an equal
     * share of the width after the x40 margin. For example, 1040 px and 4 items give 260 px each,
     * and integer division drops any remainder.
     */
    private void initSpecialTopic() {
        List<HashMap<String, Object>> gridViewDataList = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("index_tag");
        if (gridViewDataList == null || gridViewDataList.size() == 0) {
            return;
        }
        gridViewAdapter = new GridViewAdapter(gridViewDataList);
        //适配规则
        int size = gridViewDataList.size();
        int itemWidth;
        int width = ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.x40);
        itemWidth = width / size;
        rv_gridView.setColumnWidth(itemWidth);
        rv_gridView.setNumColumns(size);
        //设置适配器
        rv_gridView.setAdapter(gridViewAdapter);
        rv_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //当gridView中item被点击时的操作
                String var = gridViewDataList.get(position).get("openvar") == null ? "" : gridViewDataList.get(position).get("openvar").toString();
                String type = gridViewDataList.get(position).get("opentype") == null ? "" : gridViewDataList.get(position).get("opentype").toString();
                // For "cate" items the category list is fetched first and its image1 is written
                // into the cached item map before opening it, so the map reaching GoActivity
                // carries that image. Other types open directly.
                if (type.equals("cate")) {
                    ClassModel classModel = new ClassModel(getContext());
                    classModel.loadClassCateList(var, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {
                            HashMap<String, Object> hashMap = (HashMap<String, Object>) event.getmObj1();
                            String image1 = hashMap.get("image1") == null ? "" : hashMap.get("image1").toString();
                            gridViewDataList.get(position).put("image1", image1);
                            GoActivity.startActivity(getContext(), gridViewDataList.get(position));
                        }

                        @Override
                        public void onException(String msg) {

                        }
                    });
                } else {
                    GoActivity.startActivity(getContext(), gridViewDataList.get(position));
                }
            }
        });
    }

    /**
     * With no cached banners the method returns and the banner keeps its previous adapter.
     * Otherwise items auto-advance every 3000 ms with 20 px page gaps and up to 8 offscreen pages
     * kept, and a failure installing the custom scroller is only logged.
     */
    private void initBanner() {
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("banner_list");
        if (list == null || list.size() == 0) {
            return;
        }
        HeaderAdapter ladapter = new HeaderAdapter(getContext(), list, new HeaderAdapter.onItemClickListener() {
            @Override
            public void onItemClick(HashMap<String, Object> hashMap) {
                GoActivity.startActivity(getContext(), hashMap);
            }
        });
        banner.setAdapter(ladapter);
        banner.setPageMargin(20);// 页面间的间距
        banner.setOffscreenPageLimit(8);
        banner.setAutoLoop(true, 3000);
        try {
            new ViewPagerScroller(getContext()).initViewPagerScroll(banner);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * The empty-state layout tracks connectivity on each resume. Returning from login re-requests
     * the advert so the pending new-user target can open, and a signed-in user with shouldRefresh
     * still set gets the age label reset and a pull refresh.
     */
    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
            layout_null.setVisibility(View.VISIBLE);
        } else {
            layout_null.setVisibility(View.GONE);
        }
        if (BaseApp.FROM_LOGIN_ACTIVITY) {
            BaseApp.FROM_LOGIN_ACTIVITY = false;
            getAdvert();
        }
        if (!BaseApp.getSign().equals("")) {
            if (shouldRefresh) {
                setAges();
                refreshLayout.startRefresh();
            }
        }
        refreshNotificationInfo();
    }

    /**
     * Failures are ignored, so the advert views keep their current state.
     */
    private void getAdvert() {
        Log.d(TAG, "getAdvert: ");
        UserModel userModel = new UserModel(getContext());
        userModel.getNewUserPrefecture(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> hashMap = (HashMap<String, Object>) event.getmObj1();
                initNewUserAdvertView(hashMap);
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * Records whether the last advert tap came from the small floating icon rather than the
     * first-start dialog, so the post-login jump can use the icon's labels.
     */
    private boolean ADVERT_CLICK = false;

    /**
     * The full-screen dialog appears only on first start, which is marked done right after. The
     * small icon shows only when small_icons is non-empty, and its tap copies the
     * small_icons_label and small_icons_group_label values into label and group_label before
     * navigating. If a tap sent a signed-out user to login, the flag is set, and on the call after
     * login the target opens directly. The flag is cleared on every call, so that jump happens at
     * most once per login.
     */
    private void initNewUserAdvertView(HashMap<String, Object> msg) {
        String show_ratio = msg.get("show_ratio") == null ? "" : msg.get("show_ratio").toString();
        String image = msg.get("image") == null ? "" : msg.get("image").toString();
        String small_icons = msg.get("small_icons") == null ? "" : msg.get("small_icons").toString();
        if (SessionUtil.isFirstStart()) {
            //第一次启动
            NewUserDialog dialog = new NewUserDialog(show_ratio, image, new NewUserDialog.DialogListener() {
                @Override
                public void onClick(int i) {
                    initAdvertGoTo(msg);
                    ADVERT_CLICK = false;
                }
            });
            dialog.showTsDialog();
            SessionUtil.setFirstStart(false);
        }
        if (!small_icons.isEmpty()) {
            iv_advert.setVisibility(View.VISIBLE);
            Glide.with(BaseApp.context)
                    .load(small_icons)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.load_default_transparent_icon)
                    .into(iv_advert);
            iv_advert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    msg.put("label", msg.get("small_icons_label") == null ? "" : msg.get("small_icons_label").toString());
                    msg.put("group_label", msg.get("small_icons_group_label") == null ? "" : msg.get("small_icons_group_label").toString());
                    initAdvertGoTo(msg);
                    ADVERT_CLICK = true;
                }
            });
        } else {
            iv_advert.setVisibility(View.GONE);
        }
        if (!BaseApp.getSign().isEmpty() && BaseApp.SHOULD_GO_TO_NEW_USER_H5) {
            //直接跳H5
            if (ADVERT_CLICK) {
                msg.put("label", msg.get("small_icons_label") == null ? "" : msg.get("small_icons_label").toString());
                msg.put("group_label", msg.get("small_icons_group_label") == null ? "" : msg.get("small_icons_group_label").toString());
            }
            GoActivity.startActivity(BaseApp.context, msg);
        }
        BaseApp.SHOULD_GO_TO_NEW_USER_H5 = false;
    }

    /**
     * Signed in opens the advert target now. Signed out opens WeChat login and sets the flag that
     * initNewUserAdvertView checks after login.
     */
    private void initAdvertGoTo(HashMap<String, Object> map) {
        if (!BaseApp.getSign().isEmpty()) {
            GoActivity.startActivity(BaseApp.context, map);
        } else {
            startActivity(new Intent(getContext(), WXLoginActivity.class));
            BaseApp.SHOULD_GO_TO_NEW_USER_H5 = true;
        }
    }

    /**
     * The avatar is reloaded only when signed in. The unread check runs either way, and its
     * failures are ignored.
     */
    private void refreshNotificationInfo() {
        if (!SessionUtil.getSign().isEmpty()) {
            Glide.with(getContext())
                    .load(SessionUtil.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.ic_pic)
                    .bitmapTransform(new GlideCircleTransform(getContext()))
                    .into(home_head_icon);
        }

        new AnchorModel().getUnreadInformation(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                initNotificationStatus(map);
            }

            @Override
            public void onException(String error) {

            }
        });
    }

    /**
     * The red dot shows only when has_unread_information is the string "true", and a tap passes
     * the same response map to GoActivity.
     */
    private void initNotificationStatus(HashMap<String, Object> map) {
        String status = map.get("has_unread_information") == null ? "" : map.get("has_unread_information").toString();
        if (status.equals("true")) {
            img_home_head_notification_red_dot.setVisibility(View.VISIBLE);
        } else {
            img_home_head_notification_red_dot.setVisibility(View.GONE);
        }
        rl_home_head_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoActivity.startActivity(getContext(), map);
            }
        });
    }

    private PowerManager.WakeLock wakeLock;

    /**
     * Receives the daily broadcast action at priority 999. The receiver is unregistered in
     * onDestroy.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.daily.broadcast");
        filter.setPriority(999);
        getContext().registerReceiver(receiver, filter);
    }

    /**
     * Zero seconds skips the check. Once the played seconds reach the task threshold and the task
     * is not finished, a listen count is saved and the counter is reset to 0 only after the save
     * succeeds. For example, with a 300 s threshold, 320 s triggers a save and 250 s does not.
     */
    private void checkPlayTime() {
        int playTime = SessionUtil.getPlayTimeSeconds();
        if (playTime == 0) return;
        if (playTime >= SessionUtil.getPlayMinutesToSeconds() && !SessionUtil.getIsFinishPlayTask()) {
            StatisticsModel model = new StatisticsModel(getContext());
            model.saveListenCount(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    SessionUtil.setPlayTimeSeconds(0);
                }

                @Override
                public void onException(String msg) {
                }
            });
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkPlayTime();
        }
    }

    /**
     * Both the receiver from initBroadCast and the wake lock from initHeader are released here,
     * and any exception is logged so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            getContext().unregisterReceiver(receiver);
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }
}
