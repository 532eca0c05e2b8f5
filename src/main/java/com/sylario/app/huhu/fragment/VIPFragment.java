/*
 * Shows the VIP membership screen: a header with a customer-service contact dialog, a member card
 * that switches between guest, non-VIP and VIP states, a horizontal perk strip, and a grid of VIP
 * content with pull-to-refresh. initView sets up the header, starts the VIP index request through
 * VipModel and attaches the scroll listener. Only when that request completes does initLayoutView
 * build the card, the invitation labels, the grid and the refresh handlers. Login and membership
 * state come from BaseApp.getSign and SessionUtil. initVipUserInfo re-renders the card whenever
 * the fragment is shown again, and one second after onResume refreshes the VIP date for a
 * signed-in user.
 */
package com.sylario.app.huhu.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.HomeAdapter;
import com.sylario.app.huhu.adapter.VipEquityAdapter;
import com.sylario.app.huhu.dialog.common.DialogHelp;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.VipModel;
import com.sylario.app.huhu.mvp.presenter.FrgClassPresenter;
import com.sylario.app.huhu.mvp.view.FrgClassView;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.scrollview.ScrollViewListener;
import com.sylario.app.base.Utils.L;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.widget.view.TkreFreshLayout.Footer.LoadingView;
import com.sylario.app.widget.view.TkreFreshLayout.RefreshListenerAdapter;
import com.sylario.app.widget.view.TkreFreshLayout.TwinklingRefreshLayout;
import com.sylario.app.widget.view.TkreFreshLayout.header.SinaRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class VIPFragment extends BaseMvpFragment<FrgClassView, FrgClassPresenter> implements FrgClassView {


    public TwinklingRefreshLayout refreshLayout;
    public HomeAdapter adapter;
    public RecyclerView rv_home;

    //vip
    public RoundedImageView img_pic;
    public TextView text_name;
    public TextView end_date;
    public TextView vip_login_text_btn;
    public TextView header_text_right;

    /**
     * Page counter set to 0 on every refresh and on the first load-more. Because it is static, its
     * value is shared by every instance of this fragment.
     */
    private static int pg = 0;

    /**
     * Not among the bound views: initView looks it up from rootView, and onResume shows it only
     * when NetUtils reports no network.
     */
    private RelativeLayout layout_null;

    public TextView header_title_big;
    public TextView header_title;
    public ImageView header_back;
    public MyScrollView my_scrollView;
    public TextView text_1_yuan;
    public TextView text_2000;

    public ImageView img_is_vip;
    public RelativeLayout vip_user_info_layout;
    public RecyclerView recyclerView;
    public VipEquityAdapter vipEquityAdapter;
    public TextView text_title;


    @Override
    protected FrgClassPresenter createPresenter() {
        return new FrgClassPresenter(this,getContext());
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_class;
    }


    @Override
    public void initView() {
        // Must be set here before onResume toggles it. The header views used next are dereferenced
        // directly, so they must already be bound when initView runs.
        layout_null = rootView.findViewById(R.id.layout_null);
        header_back.setVisibility(View.GONE);
        header_text_right.setText("联系客服");
        header_text_right.setTextColor(getActivity().getResources().getColor(R.color.text_color_blue));
        header_text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
            }
        });
        header_title_big.setText("VIP会员");
        // initData only starts the request; the grid and refresh layout are built later in its
        // completion callback, so they do not exist yet when initScrollPosition runs.
        initData();
        initScrollPosition();
        ClickActionUtils.newClickAction("100030", "100008");
    }

    /**
     * 联系客服showMyDialog
     *
     */
    private void showMyDialog() {
        DialogHelp dialogHelp = new DialogHelp(getActivity(), "联系客服", "微信：service_wechat_demo",
                "电话：000-00000000", "", "我知道了", true, new DialogHelp.DialogListener() {
            @Override
            public void onClick(int dialogType) {
                // Type 2 copies the WeChat id and type 3 copies the phone number to the clipboard,
                // each followed by a toast. Any other type does nothing here.
                if (dialogType == 2) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("service_wechat_demo");
                    T.showLong(getContext(), "微信复制成功");
                } else if (dialogType == 3) {
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText("000-00000000");
                    T.showLong(getContext(), "电话复制成功");
                }
            }
        });
        dialogHelp.showTsDialog();
    }


    public void initTopTitle(boolean isTop) {
        if (isTop) {
            header_title.setText("VIP会员");
        } else {
            header_title.setText("");
        }
    }

    /**
     * 根据滚动位置切换顶部标题
     *
     */
    private void initScrollPosition() {
        my_scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Past 150 of vertical scroll the small header title is shown, and below 150 it is
                // cleared. Exactly 150 matches neither branch, so the title keeps its last state.
                if (y > 150) {
                    initTopTitle(true);
                } else if (y < 150) {
                    initTopTitle(false);
                }
            }
        });
    }


    /**
     * vip特权列表
     *
     */
    private void initVipEquity() {
        ArrayList<HashMap<String, Object>> arrayList = new ArrayList<>();
        HashMap<String, Object> hm = new HashMap<>();
        // Adds the same empty map six times, so the horizontal perk strip gets six items but no
        // per-item data from this method.
        for (int i = 0; i < 6; i++) {
            arrayList.add(hm);
        }

        vipEquityAdapter = new VipEquityAdapter(arrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(vipEquityAdapter);
    }

    /**
     * 网络请求
     *
     */
    private void initData() {
        VipModel vipModel = new VipModel(getContext());
        vipModel.loadVipIndex(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent bean) {
                // An exception while building the layout is printed and swallowed. onException is
                // empty, so a failed request leaves the grid and the refresh handlers unbuilt.
                try {
                    initLayoutView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String error) {
            }
        });
    }

    /**
     * 布局
     *
     */
    private void initLayoutView() {
        //用户信息
        initVipUserInfo();
        //邀请文案
        initShare();
        // Reads the VIP content list cached under "vip_list". Each successful load runs this again
        // and replaces the adapter with a new one.
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) BaseApp.cache.getAsObject("vip_list");
        // With nested scrolling off, the list moves with the enclosing MyScrollView instead of
        // scrolling on its own.
        rv_home.setNestedScrollingEnabled(false);
        // The grid has 20 spans, and adapter.SpanSize below is kept at the same value.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 20, GridLayoutManager.VERTICAL, false);
        rv_home.setLayoutManager(gridLayoutManager);
        rv_home.setHasFixedSize(true);
        adapter = new HomeAdapter(list);
        adapter.SpanSize = 20;
        rv_home.setAdapter(adapter);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(getContext());
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(getContext());
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets the counter and re-runs initView, which repeats the header setup and the
                // VIP index request. finishRefreshing is called as soon as initView returns, not
                // when the new data arrives.
                pg = 0;
                initView();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Only the first load-more does any work: it sets the global flag to true and
                // reloads. Nothing here sets the flag back, so later load-mores only end the
                // loading animation.
                if (!BaseApp.SHOULD_LOAD_ALL_VIP_DATA) {
                    BaseApp.SHOULD_LOAD_ALL_VIP_DATA = true;
                    pg = 0;
                    initView();
                }
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initShare() {
        HashMap<String, Object> pushContent = (HashMap<String, Object>) BaseApp.cache.getAsObject("vipInvite");
        // With no cached invitation map, the two labels keep whatever text they had. A missing key
        // becomes an empty string.
        if (pushContent==null){
            return;
        }
        text_1_yuan.setText(pushContent.get("label1") == null ? "" : pushContent.get("label1").toString());
        text_2000.setText(pushContent.get("label2") == null ? "" : pushContent.get("label2").toString());
    }

    /**
     * 显示vip用户 或  游客
     *
     */
    private void initVipUserInfo() {
        // There are three states: an empty sign means guest; otherwise SessionUtil.isVIP separates
        // VIP from non-VIP. The title and the perk list are made visible first, and only the VIP
        // branch hides them again, so guests and non-VIPs see the strip from initVipEquity. Any
        // exception in the method is logged by its message only.
        try {
            text_title.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // Looks the button up again in rootView when the field is null, as it is after unbind
            // clears the bindings.
            if (vip_login_text_btn==null){
                vip_login_text_btn = rootView.findViewById(R.id.vip_login_text_btn);
            }
            if (BaseApp.getSign().equals("")) {
                vip_login_text_btn.setText("登 录");
                vip_login_text_btn.setTextColor(getResources().getColor(R.color.white));
                vip_login_text_btn.setBackground(getResources().getDrawable(R.drawable.vip_yellow_btn_bg));
                vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WXLoginActivity.class);
                        startActivity(intent);
                    }
                });
                //未登录状态
                img_is_vip.setVisibility(View.GONE);
                vip_user_info_layout.setVisibility(View.GONE);
                initVipEquity();
            } else {
                if (SessionUtil.isVIP()) {
                    vip_login_text_btn.setText("立即续费");
                    vip_login_text_btn.setTextColor(getResources().getColor(R.color.new_vip_text_btn_color));
                    vip_login_text_btn.setBackground(getResources().getDrawable(R.drawable.vip_btn_bg));
                    img_is_vip.setVisibility(View.VISIBLE);
                    vip_user_info_layout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    text_title.setVisibility(View.GONE);
                } else {
                    vip_login_text_btn.setText("立即开通");
                    vip_login_text_btn.setTextColor(getResources().getColor(R.color.white));
                    vip_login_text_btn.setBackground(getResources().getDrawable(R.drawable.vip_yellow_btn_bg));
                    img_is_vip.setVisibility(View.GONE);
                    vip_user_info_layout.setVisibility(View.GONE);
                    initVipEquity();
                }

                // Both signed-in states share this listener. It posts the click statistic with
                // empty callbacks, records a click action and opens VIPActivity. Guests keep the
                // login listener set above instead.
                vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //vip点击数据统计
                        StatisticsModel statisticsModel = new StatisticsModel(BaseApp.context);
                        statisticsModel.postAdvertisement("VIP_Head_Click", "", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent bean) {
                            }

                            @Override
                            public void onException(String error) {
                            }
                        });
                        ClickActionUtils.newClickAction("100031","100008");
                        Intent intent = new Intent(getContext(), VIPActivity.class);
                        startActivity(intent);
                    }
                });

                String icon = SessionUtil.getIcon();
                String nickname = SessionUtil.getNickname();
                String login_mobile = SessionUtil.getLogin_mobile();
                String vip_end_date = SessionUtil.getVIPEndDate();

                Glide.with(getContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_pic).bitmapTransform(new GlideCircleTransform(getContext())).into(img_pic);
                try {
                    // With no nickname, the login mobile is masked: "12345678901" becomes "123" +
                    // "****" + "8901". A number shorter than 11 characters throws inside the try,
                    // and the name text is then left unchanged.
                    if (nickname.equals("")) {
                        nickname = login_mobile.substring(0, 3) + "****" + login_mobile.toString().substring(7, 11);
                    }
                    text_name.setText(nickname);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                end_date.setVisibility(View.VISIBLE);
                // A VIP sees the end date followed by the expiry word. A non-VIP whose end date is
                // "0000-00-00" or empty gets the not-yet-opened message, and any other date gets
                // the expired message.
                if (SessionUtil.isVIP()) {
                    end_date.setText(vip_end_date + "到期");
                } else {
                    if (vip_end_date.equals("0000-00-00") || vip_end_date.equals("")) {
                        end_date.setText("您还没有开通VIP");
                    } else {
                        end_date.setText("已过期");
                    }
                }
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, the card is rebuilt from the current sign and
        // session state.
        if (hidden) {
            L.i("ClassFragment不可见");
        } else {
            L.i("ClassFragment可见");
            initVipUserInfo();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Shows the empty layout only when there is no network. The grid itself is not reloaded
        // here.
        if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
            layout_null.setVisibility(View.VISIBLE);
        } else {
            layout_null.setVisibility(View.GONE);
        }
        // Guests skip the VIP date request. For a signed-in user the card is re-rendered one
        // second (1 * 1000 ms) after the request completes. A failure is ignored and leaves the
        // card as it was.
        if (!BaseApp.getSign().equals("")) {
            VipModel vipModel = new VipModel(getContext());
            vipModel.getVipDate(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //修改VIP信息
                            initVipUserInfo();
                        }
                    }, 1 * 1000);
                }

                @Override
                public void onException(String error) {
                }
            });
        }
    }

}
