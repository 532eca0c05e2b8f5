/*
 * Shows the VIP membership screen, whose content depends on whether the user is signed in and
 * whether they hold VIP. initView sets up the header, then initData fetches VIP index data. When
 * that data arrives, initLayoutView renders the user panel, the invite labels and the cached
 * "vip_list" grid, and wires up pull-to-refresh. initVipUserInfo renders the user panel. It runs
 * again when the fragment becomes visible and one second after onResume refreshes the VIP date.
 * Scrolling past 150 pixels shows the small header title.
 */
package com.sylario.app.huhu.fragment;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.HomeAdapter;
import com.sylario.app.huhu.adapter.VipEquityAdapter;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.HomeModel;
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

public class ClassFragment extends BaseMvpFragment<FrgClassView, FrgClassPresenter> implements FrgClassView {


    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.header_text_right)
    public TextView header_text_right;
    @BindView(R.id.header_title)
    public TextView header_title;
    @BindView(R.id.header_title_big)
    public TextView header_title_big;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.my_scrollView)
    public MyScrollView my_scrollView;
    @BindView(R.id.img_pic)
    public RoundedImageView img_pic;
    @BindView(R.id.text_name)
    public TextView text_name;
    @BindView(R.id.text_title)
    public TextView text_title;
    @BindView(R.id.end_date)
    public TextView end_date;
    @BindView(R.id.img_is_vip)
    public ImageView img_is_vip;
    @BindView(R.id.rv_home)
    public RecyclerView rv_home;
    @BindView(R.id.text_1_yuan)
    public TextView text_1_yuan;
    @BindView(R.id.text_2000)
    public TextView text_2000;
    @BindView(R.id.vip_user_info_layout)
    public RelativeLayout vip_user_info_layout;
    @BindView(R.id.vip_login_text_btn)
    public TextView vip_login_text_btn;
    @BindView(R.id.refreshLayout)
    public TwinklingRefreshLayout refreshLayout;
    public VipEquityAdapter vipEquityAdapter;
    public HomeAdapter adapter;
    private RelativeLayout layout_null;
    /**
     * Static, so it is shared by every instance. It is reset to 0 after each successful
     * pull-to-refresh.
     */
    private static int pg = 0;

    @Override
    public int rootLayout() {
        return R.layout.fragment_class;
    }


    /**
     * Runs again after every successful pull-to-refresh, which requests VIP data again and
     * re-renders the whole screen.
     */
    @Override
    public void initView() {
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
        initData();
        initScrollPosition();
        ClickActionUtils.newClickAction("100030","100008");
    }

    /**
     * Shows contact details for customer service. The click callback is empty, so the dialog's
     * button triggers no further action here.
     */
    private void showMyDialog(){
        CommonDialogTypeOne myDialog = new CommonDialogTypeOne(getActivity(), "联系客服", "微信：example_service\n电话：0000-00000000", "", "我知道了", true, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int id) {

            }
        });
        myDialog.showTsDialog();
    }


    /**
     * 改变标题
     *
     * @param headTop
     */
    public void initTopTitle(boolean headTop) {
        // true puts the title into the compact header and false clears it; the scroll listener
        // drives this.
        if (headTop) {
            header_title.setText("VIP会员");
        } else {
            header_title.setText("");
        }
    }

    /**
     * 监听自定义控件滚动
     */
    private void initScrollPosition() {
        my_scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Example: scrolling to y = 200 shows the title and y = 100 clears it. At exactly
                // 150 neither branch runs, so the title keeps its last state.
                if (y > 150) {
                    initTopTitle(true);
                } else if (y < 150) {
                    initTopTitle(false);
                }
            }
        });
    }

    /**
     * Fills the horizontal benefits list with seven entries that are all the same empty map, so
     * the adapter gets a count of seven and no per-item data.
     */
    private void initVipEquity() {
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            list.add(item);
        }
        vipEquityAdapter = new VipEquityAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(vipEquityAdapter);
    }

    private void initData() {
        // On completion the whole layout is built, and any exception thrown while building is
        // caught and printed. A failed request is ignored and leaves the layout unbuilt.
        new VipModel(getContext()).loadVipIndex(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent o) {
                try {
                    initLayoutView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onException(String o) {

            }
        });
    }

    private void initLayoutView() {
        initVipUserInfo();
        initShare();
        // The grid data comes from the app cache, not from the response event. A failed cast here
        // ends up in initData's catch.
        ArrayList<Object> vip_list = (ArrayList<Object>) BaseApp.cache.getAsObject("vip_list");
        // The grid sits inside MyScrollView; with nested scrolling off, scrolling is left to the
        // outer view.
        rv_home.setNestedScrollingEnabled(false);
        // Uses 20 spans, and the adapter's SpanSize is set to the same 20 just below.
        rv_home.setLayoutManager(new GridLayoutManager(this.getContext(), 20, GridLayoutManager.VERTICAL, false));
        rv_home.setHasFixedSize(true);
        adapter = new HomeAdapter(vip_list);
        adapter.SpanSize = 20;
        rv_home.setAdapter(adapter);

        //下拉刷新
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new SinaRefreshView(getContext()));
        refreshLayout.setBottomView(new LoadingView(getContext()));
        refreshLayout.setAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Reloads home data for the session's age id. On success, pg is reset and initView
                // rebuilds the screen before the spinner stops. On failure, the spinner is stopped
                // so the header does not stay open.
                new HomeModel(getContext()).loadHomeIndex(SessionUtil.getAgeId(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        pg = 0;
                        initView();
                        refreshLayout.finishRefreshing();
                    }

                    @Override
                    public void onException(String event) {
                        refreshLayout.finishRefreshing();

                    }
                });
            }

            // Auto load-more is off, and this handler ends any load-more at once, so the list
            // never pages.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore();
            }
        });
    }

    private void initShare() {
        HashMap<String, Object> vipInvite = (HashMap<String, Object>) BaseApp.cache.getAsObject("vipInvite");
        // If the cached invite map is missing, both labels keep their layout text. A missing label
        // inside the map becomes an empty string.
        if (vipInvite != null) {
            text_1_yuan.setText(vipInvite.get("label1") == null ? "" : vipInvite.get("label1").toString());
            text_2000.setText(vipInvite.get("label2") == null ? "" : vipInvite.get("label2").toString());
        }
    }

    /**
     * Renders one of three states: signed out, signed in without VIP, or signed in with VIP. An
     * empty BaseApp.getSign() means signed out.
     */
    private void initVipUserInfo() {
        // These two views are made visible first because only the VIP branch hides them. Without
        // this reset, a user who lost VIP would still have the benefits list hidden.
        text_title.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        // Falls back to looking the button up in rootView when the binding left it null.
        if (vip_login_text_btn == null) {
            vip_login_text_btn = rootView.findViewById(R.id.vip_login_text_btn);
        }

        // Signed out: the button opens WeChat login, the badge and user panel are hidden, and the
        // benefits list is filled. Avatar, name and date are left untouched.
        if (BaseApp.getSign().equals("")) {
            vip_login_text_btn.setText("登 录");
            vip_login_text_btn.setTextColor(getResources().getColor(R.color.white));
            vip_login_text_btn.setBackground(getResources().getDrawable(R.drawable.vip_yellow_btn_bg));
            vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), WXLoginActivity.class);
                    startActivity(intent);
                }
            });
            img_is_vip.setVisibility(View.GONE);
            vip_user_info_layout.setVisibility(View.GONE);
            initVipEquity();
        } else {
            // VIP members see a renew button and their info panel, while the benefits list and its
            // title are hidden.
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
            // For any signed-in user, the button posts a statistics event whose result is ignored,
            // records a click action and opens VIPActivity.
            vip_login_text_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new StatisticsModel(BaseApp.context).postAdvertisement("VIP_Head_Click", "", new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent event) {

                        }

                        @Override
                        public void onException(String event) {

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
            String endDate = SessionUtil.getVIPEndDate();

            try {
                Glide.with(getContext()).load(icon).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.ic_pic)
                        .bitmapTransform(new GlideCircleTransform(getContext()))
                        .into(img_pic);
                // With no nickname, the phone number is masked: "12345678901" becomes
                // "123****8901". A number shorter than 11 characters makes substring throw, which
                // lands in the catch below before end_date is shown.
                text_name.setText(nickname.equals("") ? (login_mobile.substring(0, 3) + "****" + login_mobile.toString().substring(7, 11)) : nickname);
                end_date.setVisibility(View.VISIBLE);
                if (SessionUtil.isVIP()) {
                    end_date.setText(endDate + "到期");
                } else {
                    // For non-members, "0000-00-00" or an empty date means VIP was never opened,
                    // and any other date is shown as expired.
                    if (endDate.equals("0000-00-00") || endDate.equals("")) {
                        end_date.setText("您还没有开通VIP");
                    } else {
                        end_date.setText("已过期");
                    }
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }

        }
    }

    @Override
    protected FrgClassPresenter createPresenter() {
        return new FrgClassPresenter(this, getContext());
    }

    /**
     * Each time the fragment is shown again, initVipUserInfo re-reads the session so that sign-in
     * or VIP changes made elsewhere appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //不可见
            L.i("ClassFragment不可见");
        } else {
            //可见
            L.i("ClassFragment可见");
            initVipUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty-state layout is visible only while there is no network. It is checked again on
        // every resume.
        if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
            layout_null.setVisibility(View.VISIBLE);
        } else {
            layout_null.setVisibility(View.GONE);
        }

        // Only signed-in users refresh the VIP date. One second after it returns, the user panel
        // is re-rendered; a failed request is ignored.
        if (!BaseApp.getSign().equals("")) {
            new VipModel(getContext()).getVipDate(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent o) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            // the user may have left the screen in the meantime
                            if (isAdded()) {
                                initVipUserInfo();
                            }
                        }
                    }, 1000);
                }

                @Override
                public void onException(String o) {

                }
            });
        }
    }

}
