/*
 * Fills the header of a personal-centre screen from the inherited userBean and sends taps on its
 * rows to other screens or web pages. initView registers one shared click handler and picks the
 * exchange row's label from today's date. onStart calls setLoginInfo each time the fragment
 * starts, so the header follows login or profile changes made on other screens. onClick handles
 * each row: most of them post a tag through GlobalBeans.postUserTodo, check for a network
 * connection, and send a user whose sso id is below 1 to LoginActivity. The public helper methods
 * build the intents for the points exchange, the shop, the invite page, app recommendations and
 * help.
 */
package com.sylario.app.huhu.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.sylario.app.huhu.activity.CreditActivity;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.fragment.BaseFragment;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.HistoryAndRecentActivity;
import com.sylario.app.huhu.activity.Music.StoryAndThemeCollection;
import com.sylario.app.huhu.activity.Personal.PersonalInfoDetailActivity;
import com.sylario.app.huhu.activity.Personal.ShopedThemeActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.activity.record.AudioRecordingMainFirst;
import com.sylario.app.huhu.activity.vipcoin.HuhuMoneyActivity;
import com.sylario.app.huhu.activity.CouponActivity;
import com.sylario.app.huhu.adapter.BBSRv1Adapter;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.sylario.app.huhu.youzan.User;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.personalcenter_image)
    RoundedImageView personalcenter_image;
    @BindView(R.id.personal_name)
    TextView personal_name;
    @BindView(R.id.sex_RelativeLayout)
    RelativeLayout sex_RelativeLayout;
    @BindView(R.id.personal_gender_img)
    ImageView personal_gender_img;
    @BindView(R.id.personal_birth_tv)
    TextView personal_birth_tv;
    @BindView(R.id.personal_info_more)
    ImageView personal_info_more;
    @BindView(R.id.recent_listening_LinearLayout)
    LinearLayout recent_listening_LinearLayout;
    @BindView(R.id.have_download_LinearLayout)
    LinearLayout have_download_LinearLayout;
    @BindView(R.id.my_collection_LinearLayout)
    LinearLayout my_collection_LinearLayout;
    @BindView(R.id.record_img)
    ImageView record_img;
    @BindView(R.id.jiemu_relativelayout)
    RelativeLayout jiemu_relativelayout;
    @BindView(R.id.huhubi_relativelayout)
    RelativeLayout huhubi_relativelayout;
    @BindView(R.id.huhubi_text)
    TextView huhubi_text;
    @BindView(R.id.youhujuan_relativelayout)
    RelativeLayout youhujuan_relativelayout;
    @BindView(R.id.jifen_relativelayout)
    RelativeLayout jifen_relativelayout;
    @BindView(R.id.jifen_tv)
    TextView jifen_tv;
    @BindView(R.id.shop_relativelayout)
    RelativeLayout shop_relativelayout;
    @BindView(R.id.goodapp_relativelayout)
    RelativeLayout goodapp_relativelayout;
    @BindView(R.id.share_RelativeLayout)
    RelativeLayout share_RelativeLayout;
    @BindView(R.id.help_relativelayout)
    RelativeLayout help_relativelayout;
    @BindView(R.id.shop_new_point)
    ImageView shop_new_point;
    /**
     * setLoginInfo sets this to a label only for sex ids 1 and 2; for any other id it keeps its
     * previous value.
     */
    private String gender_string;
    private String user_birthday;
    private String user_birthday_tips;

    @Override
    protected int rootLayout() {
        // This layout has to contain every id the binder requires, otherwise binding fails.
        return R.layout.home_personal_frg;
    }

    @Override
    protected void initView() {
        getTag();

        // Only the views registered here get tap handling. Other bound views, such as
        // personal_info_more and shop_new_point, stay unclickable.
        setOnClick();
        Date d =new Date();
        // SimpleDateFormat uses the device's default time zone, so the day compared below is the
        // local calendar day, formatted as year-month-day.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time =format.format(d);
        // The date is compared as a string against two fixed days. On those days the exchange row
        // is labelled as user feedback, and on every other day as points exchange. The jifen
        // branch of onClick repeats the same test.
        if(time.equals("2017-09-05")||time.equals("2017-09-06")){
            jifen_tv.setText("用户反馈");
        }else{
            jifen_tv.setText("积分兑换");
        }
    }

    private void setOnClick() {
        personalcenter_image.setOnClickListener(this);
        sex_RelativeLayout.setOnClickListener(this);
        recent_listening_LinearLayout.setOnClickListener(this);
        have_download_LinearLayout.setOnClickListener(this);
        my_collection_LinearLayout.setOnClickListener(this);
        record_img.setOnClickListener(this);
        jiemu_relativelayout.setOnClickListener(this);
        huhubi_relativelayout.setOnClickListener(this);
        youhujuan_relativelayout.setOnClickListener(this);
        jifen_relativelayout.setOnClickListener(this);
        shop_relativelayout.setOnClickListener(this);
        goodapp_relativelayout.setOnClickListener(this);
        share_RelativeLayout.setOnClickListener(this);
        help_relativelayout.setOnClickListener(this);
    }

    /**
     * Chooses a logged-out or logged-in header from userBean.myInfoBean and copies that state into
     * User.getInstance(). An sso id below 1, for example 0 or -1, counts as logged out. In that
     * case the header shows the default picture and a login prompt, the gender icon is hidden, and
     * the stored user id becomes empty. When myInfoBean is null, nothing on screen changes.
     */
    public void setLoginInfo() {
        if (userBean.myInfoBean != null) {
            L.i("sso_id....."+userBean.myInfoBean.getSso_id());
            if (userBean.myInfoBean.getSso_id() < 1) {
                personalcenter_image.setImageResource(R.mipmap.pic_default);
                personal_name.setText("立即登录");
                personal_gender_img.setVisibility(View.GONE);
                personal_birth_tv.setText("快捷登录，定制服务任你享");
                User.getInstance().setUserId("");
                User.getInstance().setIsLogin(false);
                huhubi_text.setText("");
            } else {
                // A logged-in id is stored as its decimal text; for example, sso id 42 becomes
                // "42".
                User.getInstance().setUserId(userBean.myInfoBean.getSso_id() + "");
                User.getInstance().setIsLogin(true);

                huhubi_text.setText(userBean.myInfoBean.getHuhucoin());
                // Appending "" turns a null nickname into the text null rather than passing null
                // to setText.
                personal_name.setText(userBean.myInfoBean.getNickName() + "");
                // Glide loads the avatar only when the URL is non-null and non-empty. Otherwise
                // the image view keeps whatever it already shows.
                if (userBean.myInfoBean.getAvator() != null) {
                    if (!userBean.myInfoBean.getAvator().equals("")) {
                        Glide.with(getContext()).load(userBean.myInfoBean.getAvator()).into(personalcenter_image);
                    }
                }

                // Sex id 1 shows the boy icon, 2 shows the girl icon, and any other value hides
                // the icon entirely.
                if (userBean.myInfoBean.getSex_id() == 1) {
                    gender_string = "男";
                    personal_gender_img.setVisibility(View.VISIBLE);
                    personal_gender_img.setImageResource(R.mipmap.gender_boy_img);
                    personal_gender_img.setVisibility(View.VISIBLE);
                } else {
                    if (userBean.myInfoBean.getSex_id() == 2) {
                        gender_string = "女";
                        personal_gender_img.setVisibility(View.VISIBLE);
                        personal_gender_img.setImageResource(R.mipmap.gender_girl_img);
                        personal_gender_img.setVisibility(View.VISIBLE);
                    } else {
                        personal_gender_img.setVisibility(View.GONE);
                    }
                }
                // The birthday line is updated only when getBirthDay is non-null. Even then, a
                // birthday of "null", an empty string or the all-zero date counts as unset and
                // shows the complete-your-profile prompt. Any other value shows the bean's tips
                // text, not the date itself.
                if (userBean.myInfoBean.getBirthDay() != null) {
                    SimpleDateFormat user_birthday1 = new SimpleDateFormat("yyyy-MM-dd");
                    user_birthday_tips = userBean.myInfoBean.getBirthDayTips();
                    user_birthday = userBean.myInfoBean.getBirthDay();
                    if (!"null".equals(user_birthday) && user_birthday != null && !user_birthday.equals("") && !user_birthday.equals("0000-00-00")) {
                        personal_birth_tv.setText(user_birthday_tips);
                    } else {
                        personal_birth_tv.setText("完善资料");
                    }
                }
            }

        }else{
            L.i("         ddd");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case matches an id registered in setOnClick. Any other id falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.personalcenter_image:
                GlobalBeans.postUserTodo(getContext(), "my-head");
                // When myInfoBean is null, this tap only posts its tag and opens nothing; the same
                // holds for every other guarded row.
                if (userBean.myInfoBean != null) {
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        openActivity(LoginActivity.class);
                    } else {
                        openActivity(PersonalInfoDetailActivity.class);
                    }
                }
                break;
            case R.id.sex_RelativeLayout:
                if (userBean.myInfoBean != null) {
                    if (userBean.myInfoBean.getSso_id() < 1) {
                        openActivity(LoginActivity.class);
                    } else {

                        openActivity(PersonalInfoDetailActivity.class);
                    }
                }

                break;
            case R.id.recent_listening_LinearLayout:
                GlobalBeans.postUserTodo(getContext(), "my-zuijinshoutin");

                // Both list rows open HistoryAndRecentActivity. The two intents differ only in the
                // extra key put into the bundle: btn_recent_listening here and btn_have_download
                // below, each stored with its own name as the value.
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("btn_recent_listening", "btn_recent_listening");
                intent1.putExtras(bundle1);
                intent1.setClass(getContext(), HistoryAndRecentActivity.class);
                startActivity(intent1);
                MobclickAgent.onEvent(getContext(), "my_history", "最近收听");
                break;
            case R.id.have_download_LinearLayout:
                GlobalBeans.postUserTodo(getContext(), "my-yixiazai");
                Intent intent2 = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("btn_have_download", "btn_have_download");
                intent2.putExtras(bundle2);
                intent2.setClass(getContext(), HistoryAndRecentActivity.class);
                startActivity(intent2);
                MobclickAgent.onEvent(getContext(), "my_download", "已下载");
                break;
            case R.id.my_collection_LinearLayout:
                GlobalBeans.postUserTodo(getContext(), "my-wodeshoucang");
                // The network is checked before login, so an offline user sees the connection
                // toast even when logged out.
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");

                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                                T.showShort(getContext(), "请连接网络后查看");
                            } else {
                                openActivity(StoryAndThemeCollection.class);
                                MobclickAgent.onEvent(getContext(), "my_favorite", "已收藏");
                            }
                        }
                    }

                }

                break;
            case R.id.record_img:
                GlobalBeans.postUserTodo(getContext(), "my-record");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");

                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            openActivity(AudioRecordingMainFirst.class);
                            MobclickAgent.onEvent(getContext(), "my_record", "录音");
                        }
                    }
                }
                break;
            // Purchased programmes, coins and coupons all follow the same order: network check,
            // then login check, then open the screen and send an analytics event.
            case R.id.jiemu_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-buy");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            openActivity(ShopedThemeActivity.class);
                            MobclickAgent.onEvent(getContext(), "my_viptheme", "已购节目");
                        }
                    }
                }
                break;
            case R.id.huhubi_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-coin");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            openActivity(HuhuMoneyActivity.class);
                            MobclickAgent.onEvent(getContext(), "my_huhubi", "呼呼币");
                        }
                    }
                }
                break;
            case R.id.youhujuan_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-coupon");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            openActivity(CouponActivity.class);
                            MobclickAgent.onEvent(getContext(), "my_youhuijuan", "优惠卷");
                        }
                    }
                }
                break;
            case R.id.jifen_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-jifenduihuan");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            // 这两天不进入积分兑换
                            Date d =new Date();
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String time =format.format(d);
                            L.i(time);
                            // On the two fixed days a logged-in user gets no screen at all, which
                            // matches the feedback label set in initView. On any other day
                            // jifenduihuan opens the exchange.
                            if(time.equals("2017-09-05")||time.equals("2017-09-06")){


                            }else{
                                jifenduihuan();
                            }

                        }
                    }
                }
                break;
            case R.id.shop_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-huhushop");
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            // huhuShop repeats the login check itself, so calling it without this
                            // guard still sends a logged-out user to login.
                            huhuShop();

                        }
                    }
                }
                break;
            case R.id.goodapp_relativelayout:
                GlobalBeans.postUserTodo(getContext(), "my-newestapp");
                // The recommendation and help rows need only a network connection; they skip the
                // login check and the null check on myInfoBean.
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    tuijian();
                }
                break;
            case R.id.share_RelativeLayout:
                // Share and help post no GlobalBeans tag. Help reports through labelStatistics
                // inside huhuHelp instead, while share reports nothing.
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    if (userBean.myInfoBean != null) {
                        if (userBean.myInfoBean.getSso_id() < 1) {
                            openActivity(LoginActivity.class);
                        } else {
                            shareFriends();
                        }
                    }
                }
                break;
            case R.id.help_relativelayout:
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), "请连接网络后查看");
                } else {
                    huhuHelp();
                }
                break;
            default:
                break;
        }
    }




    @Override
    public void onStart() {
        super.onStart();
        L.i("onstrat..............................");
        // Refreshing here rather than in initView means that returning from the login or profile
        // screens redraws the header with the new state.
        setLoginInfo();

    }




    /**
     * Opens the points-exchange web page in CreditActivity for a logged-in user and installs the
     * page's callback listener. It needs userBean.myInfoBean to be non-null; onClick only calls it
     * after checking.
     */
    public void jifenduihuan() {
        Intent intent6 = new Intent();

        try {
            // Any exception from the statistics call is caught and printed, so navigation still
            // goes ahead.
            BBSRv1Adapter.labelStatistics("my-jifenduihuan");

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userBean.myInfoBean.getSso_id() < 1) {
            intent6.setClass(getActivity(), LoginActivity.class);
            startActivity(intent6);
        } else {
            // The inherited cache entry new_score is reset to "0" each time the exchange page
            // opens.
            mcache.put("new_score", "0");
            intent6.setClass(getContext(), CreditActivity.class);
            intent6.putExtra("navColor", "#f7516d");
            intent6.putExtra("titleColor", "#ffffff");
            // The page URL ends with the user's uuid, so the page opens for this account. The two
            // colour extras are hex strings for the navigation bar and the title.
            intent6.putExtra("url", "http://portal.example/ScoreApp/toduiba/from_os/android/from_source/app/uuid/" + userBean.myInfoBean.getUuId());
            startActivity(intent6);
            // The listener is assigned to CreditActivity's static creditsListener just after
            // startActivity. Each callback here only shows what the page passed in, through a
            // dialog or a toast.
            CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
                @Override
                public void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
                    // The share dialog lists title, subtitle, thumbnail and link as four items
                    // with no item listener, so tapping an item does nothing.
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("分享信息")
                            .setItems(new String[]{"标题：" + shareTitle,
                                    "副标题：" + shareSubtitle,
                                    "缩略图地址：" + shareThumbnail,
                                    "链接：" + shareUrl,
                            }, null)
                            .setNegativeButton("确定", null)
                            .show();
                }

                @Override
                public void onLoginClick(WebView webView, String currentUrl) {
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("跳转登录")
                            .setMessage("跳转到登录页面？")
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                @Override
                public void onCopyCode(WebView webView, String code) {
                    new AlertDialog.Builder(webView.getContext())
                            .setTitle("复制券码")
                            .setMessage("已复制，券码为：" + code)
                            .setPositiveButton("是", null)
                            .setNegativeButton("否", null)
                            .show();
                }

                @Override
                public void onLocalRefresh(WebView mWebView, String credits) {
                    // The credits string is shown exactly as the page sent it, without being
                    // parsed.
                    Toast.makeText(PersonalFragment.this.getContext(), "触发本地刷新积分：" + credits, Toast.LENGTH_SHORT).show();
                }
            };
            MobclickAgent.onEvent(getContext(), "my_score", "积分兑换");

        }
    }
    /**
     * Opens the shop home page in H5ShopMall for a logged-in user. Before starting it, this resets
     * the new_shop cache entry to "0" and hides shop_new_point, so that marker is cleared once the
     * shop has been opened.
     */
    public void huhuShop() {
        try {
            // As in jifenduihuan, a failing statistics call is only printed and does not stop the
            // navigation.
            BBSRv1Adapter.labelStatistics("my-shop");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent7 = new Intent();
        if (userBean.myInfoBean.getSso_id() < 1) {
            intent7.setClass(getContext(), LoginActivity.class);
            startActivity(intent7);
        } else {

            L.i("huhuShop");
            intent7.setClass(getContext(), H5ShopMall.class);
            intent7.putExtra("URL", "https://wap.koudaitong.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS");
            intent7.putExtra("title", "呼呼商城");
            mcache.put("new_shop", "0");
            shop_new_point.setVisibility(View.GONE);
            MobclickAgent.onEvent(getContext(), "my_shop", "呼呼商城");
            startActivity(intent7);
        }
    }
    /**
     * Builds the invite page URL from the user's uuid followed by an os segment and opens it in
     * WebActivity. A logged-out user goes to login instead, and no analytics event is sent.
     */
    public void shareFriends() {
        Intent intent3 = new Intent();
        if (userBean.myInfoBean.getSso_id() < 1) {
            intent3.setClass(getContext(), LoginActivity.class);
            startActivity(intent3);
        } else {
            intent3.setClass(getContext(), WebActivity.class);
            intent3.putExtra("url", "http://portal.example/Score/share/uuid/" + userBean.myInfoBean.getUuId() + "/os/android/");
            intent3.putExtra("title", "邀请有礼");
            startActivity(intent3);
        }
    }
    /**
     * Opens a fixed recommendation page in WebActivity. It reads no user data, so it works even
     * when myInfoBean is null.
     */
    public void tuijian() {
        Intent intent5 = new Intent();
        intent5.setClass(getContext(), WebActivity.class);
        intent5.putExtra("url", "http://portal.example/Home/Huhuapp/Android_app_recommend");
        intent5.putExtra("title", "最新好应用");
        MobclickAgent.onEvent(getContext(), "recommend_app", "推荐应用");
        startActivity(intent5);
    }
    /**
     * Opens the fixed help page in WebActivity. Like tuijian it reads no user data, and only its
     * labelStatistics call is guarded by a catch.
     */
    public void huhuHelp() {
        try {
            BBSRv1Adapter.labelStatistics("my-help");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent8 = new Intent();
        intent8.setClass(getContext(), WebActivity.class);
        intent8.putExtra("url", "http://portal.example/Home/Huhuapp/Android_help");
        intent8.putExtra("title", "帮助");
        MobclickAgent.onEvent(getContext(), "help", "帮助");
        startActivity(intent8);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing or hiding the fragment does not refresh the header; only onStart does that.
        super.onHiddenChanged(hidden);

    }

}
