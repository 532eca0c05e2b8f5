/*
 * Runs the profile screen: it shows the user's avatar, name, age, VIP badge and version line,
 * fills a grid of entries, and opens other activities when the user taps. On each resume, a user
 * with a non-empty BaseApp sign is first checked with the server. A reply with uuidislogin set to
 * "0" wipes the stored session and shows a logout dialog. Either way initPic then redraws the
 * page, mostly from SessionUtil, and when online it also requests user data whose callback fills
 * the grid and the zero-pay banner. Scrolling past 150 px shows the small header title.
 */
package com.sylario.app.huhu.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseMvpFragment;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.MorningCallActivity;
import com.sylario.app.huhu.activity.MyDownActivity;
import com.sylario.app.huhu.activity.MyListenActivity;
import com.sylario.app.huhu.activity.MyPayActivity;
import com.sylario.app.huhu.activity.PersonDetailActivity;
import com.sylario.app.huhu.activity.PersonSetActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.PersonMyGridViewAdapter;
import com.sylario.app.huhu.dialog.IsLogoutDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.ShopedModel;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.huhu.mvp.presenter.FrgPersonPresenter;
import com.sylario.app.huhu.mvp.view.FrgPersonView;
import com.sylario.app.huhu.scrollview.MyScrollView;
import com.sylario.app.huhu.scrollview.ScrollViewListener;
import com.sylario.app.huhu.view.GridViewForScrollView;
import com.sylario.app.huhu.view.WebpDataModel;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonFragment extends BaseMvpFragment<FrgPersonView, FrgPersonPresenter> implements FrgPersonView {

    public ImageView img_pic, img_zero_pay, vip_icon;
    public SimpleDraweeView img_share;
    public ImageView blurImageView;
    public TextView text_name, text_birthday, text_version;
    public TextView text_set_red_dot, header_title_big, header_title;
    public ImageView img_sd, header_back;
    public GridViewForScrollView my_gridView;
    public MyScrollView overScrollDecor;
    private PersonMyGridViewAdapter adapter;
    /**
     * Starts at 0 and becomes 1 once the first non-empty grid list is shown. It is passed to the
     * adapter's setData only on later loads, so those calls always receive 1.
     */
    private int is_set_my = 0;

    @Override
    public void initView() {
        header_title_big.setText("个人中心");
        // The listener is attached once here; after that, only the scroll position decides whether
        // the small title shows.
        initScrollPosition();

        ClickActionUtils.newClickAction("100033", "100010");
    }

    /**
     * Shows the small header title when flag is true and empties it otherwise; header_title_big
     * keeps its text either way.
     */
    public void initTopTitle(boolean flag) {
        if (flag) {
            header_title.setText("个人中心");
        } else {
            header_title.setText("");
        }
    }

    private void initScrollPosition() {
        overScrollDecor.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // 150 px is the switch point: a y of 151 shows the title, 149 hides it, and
                // exactly 150 leaves whatever the previous scroll event set.
                if (y > 150) {
                    initTopTitle(true);
                } else if (y < 150) {
                    initTopTitle(false);
                }
            }
        });
    }

    @Override
    protected FrgPersonPresenter createPresenter() {
        return new FrgPersonPresenter(this, getContext());
    }

    /**
     * Dispatches taps by view id. Entries that need an account test BaseApp.getSign() and open
     * WXLoginActivity instead when it is empty. Ids not listed fall to default and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_record_btn:
                //打开列表主播录制
                HashMap<String, Object> recData = new HashMap<String, Object>();
                // The keys opentype, openvar and islogin describe the target for
                // GoActivity.startActivity; openvar carries the anchor URL stored in the session.
                recData.put("opentype", "link");
                recData.put("openvar", SessionUtil.getAnchor_url());
                recData.put("islogin", "1");
                GoActivity.startActivity(getContext(), recData);
                break;
            case R.id.rl_set:
                startActivity(BaseApp.getSign().equals("") ? new Intent(getContext(), WXLoginActivity.class) : new Intent(getContext(), PersonSetActivity.class));
                break;
            case R.id.rl_morning_call:
                ClickActionUtils.newClickAction("100038", "100010");
                startActivity(new Intent(getContext(), MorningCallActivity.class));
                break;
            case R.id.layout_pic:
                Intent picIntent;
                if (BaseApp.getSign().equals("")) {
                    L.i("----未登录");
                    picIntent = new Intent(getContext(), WXLoginActivity.class);
                } else {
                    L.i("----已登录");
                    picIntent = new Intent(getContext(), PersonDetailActivity.class);
                }
                startActivity(picIntent);
                break;
            case R.id.dtext_down:
                ClickActionUtils.newClickAction("100035", "100010");
                Intent down_intent = new Intent(getContext(), MyDownActivity.class);
                down_intent.putExtra("tag", "已下载");
                startActivity(down_intent);
                break;
            case R.id.dtext_listen:
                ClickActionUtils.newClickAction("100034", "100010");
                startActivity(new Intent(getContext(), MyListenActivity.class));
                break;
            case R.id.rl_help:
                //客服与帮助
                if (NetUtils.getNetWorkState(getContext()) == NetUtils.NETWORK_NONE) {
                    T.showShort(getContext(), BaseApp.NetWorkStateNo);
                    return;
                }
                MobclickAgent.onEvent(getContext(), "my_feedback_login", "客服与帮助");
                Intent helpIntent = new Intent(getContext(), WebViewActivity.class);
                helpIntent.putExtra("name", "客服与帮助");
                // The help page URL is built from OkHttpPost's base URL, so it follows whichever
                // server that client points at.
                helpIntent.putExtra("url", OkHttpPost.mBaseUrl + "index/helper/index.html");
                startActivity(helpIntent);
                break;
            case R.id.dtext_pay:
                // 购物-点击
                MobclickAgent.onEvent(getContext(), "my_buy_login", "我的-我的购买");

                // The purchase event is recorded before the login test, so logged-out taps are
                // counted too.
                startActivity(BaseApp.getSign().equals("") ? new Intent(getContext(), WXLoginActivity.class) : new Intent(getContext(), MyPayActivity.class));
                break;
            case R.id.dtext_diary:
                ClickActionUtils.clickAction("wd_wdrj");
                ClickActionUtils.newClickAction("100036", "100010");
                startActivity(BaseApp.getSign().equals("") ? new Intent(getContext(), WXLoginActivity.class) : new Intent(getContext(), VoiceDiaryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Both branches end in initPic. A logged-in user gets it from the check callback once the
        // server replies; a logged-out user gets it at once.
        super.onResume();
        // 未登录不检查登录信息
        if (!BaseApp.getSign().isEmpty()) {
            // 检测用户是否登录,内部调用方法initPic
            checkUuidIsLogin();
        } else {
            initPic();
        }
    }

    /**
     * Jumps to the top at once and also issues a smooth scroll to the same point, then reruns the
     * login check for a logged-in user. Unlike onResume, a logged-out user gets no redraw here.
     */
    public void goTop() {
        if (overScrollDecor != null) {
            overScrollDecor.scrollTo(0, 0);
            overScrollDecor.smoothScrollTo(0, 0);
        }
        // 未登录不检查登录信息
        if (!BaseApp.getSign().isEmpty()) {
            // 检测用户是否登录,内部调用方法initPic
            checkUuidIsLogin();
        }
    }

    @Override
    public int rootLayout() {
        return R.layout.fragment_person;
    }

    /**
     * Asks the server whether the stored session is still valid. Only an explicit uuidislogin of
     * "0" logs the user out; a null data map, a missing key or any other value keeps the session.
     * initPic runs in both callbacks, so a network error still refreshes the page from cached
     * data.
     */
    private void checkUuidIsLogin() {
        new LoginModel(getContext()).checkUuidIsLogin(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                Map data = (Map) event.getmObj1();
                if (data != null && (data.get("uuidislogin") == null ? "" : data.get("uuidislogin").toString()).equals("0")) {
                    // The session is cleared before the dialog and before initPic, so initPic
                    // reads the emptied values when it renders.
                    clearUserInfo();
                    new IsLogoutDialog().showTsDialog();
                }
                initPic();
            }

            @Override
            public void onException(String error) {
                initPic();
            }
        });
    }

    /**
     * Resets the stored profile values to empty strings, false or 0; the age id is set to "2"
     * rather than emptied.
     */
    private void clearUserInfo() {
        SessionUtil.setSign("");
        SessionUtil.setIcon("");
        SessionUtil.setNickname("");
        SessionUtil.setSex_id("");
        SessionUtil.setAnchor_Id("");
        SessionUtil.setBirthday("");
        SessionUtil.setLogin_mobile("");
        SessionUtil.setCoin("");
        SessionUtil.setTextGiftCardNum("");
        SessionUtil.setCoupon_count("");
        SessionUtil.setWxbind(false);
        SessionUtil.setOpenid("");
        SessionUtil.setReceivedVip(false);
        SessionUtil.setVIPEndDate("");
        SessionUtil.setIsFissionNew("");
        SessionUtil.setIsFinishPlayTask(false);
        SessionUtil.setPlayTimeSeconds(0);
        SessionUtil.setAgeId("2");
        SessionUtil.setMobilePassword("");
    }

    /**
     * 检查新版本并刷新用户信息
     */
    public void initPic() {
        // The red dot appears only when a non-empty new_version is later than the installed version
        // name, compared numerically part by part.
        String newVersion = SessionUtil.getValueString("new_version");
        if (!newVersion.isEmpty() && StringUtils.compareVersion(AppUtils.getVersionName(getContext()), newVersion) < 0) {
            text_set_red_dot.setVisibility(View.VISIBLE);
        } else {
            text_set_red_dot.setVisibility(View.GONE);
        }

        String hatimage = SessionUtil.getValueString("hatimage");
        // The hat image goes into img_sd with a transparent placeholder shown while it loads.
        Glide.with(getContext()).load(hatimage).placeholder(R.drawable.load_default_transparent_icon).crossFade().into(img_sd);

        header_back.setVisibility(View.GONE);

        if (!BaseApp.getSign().isEmpty()) {
            HashMap user = BaseApp.getUser_2();
            // A logged-in version line appends the sso_id from BaseApp.getUser_2(), giving
            // "Android:V<version>  ID:<sso_id>"; logged out, it is only the version.
            text_version.setText("Android:V" + AppUtils.getVersionName(BaseApp.context) + "  ID:" + user.get("sso_id").toString());
        } else {
            text_version.setText("Android:V" + AppUtils.getVersionName(BaseApp.context));
        }
        //当第一次登录有登录奖励才加载
        if (SessionUtil.getIsFirstLaunchWithGift()) {
            // Runs only when the first-launch-with-gift flag is set. For each bought program
            // returned, the key Contexts.IS_BUY plus its cate_id is stored as "1", so cate_id 7
            // gives Contexts.IS_BUY + "7". A null or empty list stores nothing, and a failure is
            // ignored.
            new ShopedModel(BaseApp.context).loadShopedProgram("2", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    ArrayList<HashMap<String, Object>> shopedList = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                    if (shopedList != null) {
                        if (shopedList.size() > 0) {
                            for (int i = 0; i < shopedList.size(); i++) {
                                HashMap shoped = shopedList.get(i);
                                SessionUtil.setValueString(Contexts.IS_BUY + shoped.get("cate_id").toString(), "1");
                            }
                        }
                    }
                }

                @Override
                public void onException(String error) {
                }
            });
        }

        if (NetUtils.getNetWorkState(BaseApp.context) != NetUtils.NETWORK_NONE) {
            // A logged-out user first gets the placeholder avatar, texts and a hidden VIP badge;
            // loadUserData still runs afterwards even without a sign.
            if (BaseApp.getSign().equals("")) {
                img_pic.setImageResource(R.mipmap.ic_pic);
                vip_icon.setVisibility(View.GONE);
                text_name.setText("未登录");
                text_birthday.setText("小可爱快去登录呀");
            }
            new UserModel(getContext()).loadUserData(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // mObj1 carries the zero-buy banner fields (null hides the banner) and mObj2
                    // the grid entries. The avatar, name and birthday are then read from
                    // SessionUtil, not from the event.
                    HashMap session = (HashMap) event.getmObj1();
                    ArrayList<HashMap<String, Object>> myList = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                    initMyList(myList);
                    String icon = SessionUtil.getIcon();
                    String nickname = SessionUtil.getNickname();
                    String birthday = SessionUtil.getBirthday();
                    String mobile = SessionUtil.getLogin_mobile();//手机号也是显示用户名的数据
                    if (icon == null) icon = "";
                    try {
                        if (session != null) {
                            img_zero_pay.setVisibility(View.VISIBLE);
                            // Banner height is the x22 dimension and width is height times
                            // zeroBuyImageRatio, which defaults to 4. If x22 resolves to 44 px and
                            // the server sends 3.5, the image is 154 x 44 px; with no ratio it is
                            // 176 x 44 px.
                            int default_height = getResources().getDimensionPixelSize(R.dimen.x22);
                            int defaultRatio = 4;
                            float zeroBuyImageRatio = defaultRatio;//ratio = width / height

                            defaultRatio = (int) zeroBuyImageRatio;
                            // A non-numeric ratio throws NumberFormatException. The catch below
                            // logs it, and the avatar, name, age and VIP updates that follow are
                            // skipped.
                            zeroBuyImageRatio = session.get("zeroBuyImageRatio") == null ? defaultRatio : Float.valueOf(session.get("zeroBuyImageRatio").toString());//使用服务端设置的宽高比，没设置就使用默认值
                            int final_width = (int) (default_height * zeroBuyImageRatio);//width = default_height * zeroBuyImageRatio
                            LinearLayout.LayoutParams zeroBuyImgLP = new LinearLayout.LayoutParams(final_width, default_height);
                            zeroBuyImgLP.gravity = Gravity.CENTER_VERTICAL;
                            img_zero_pay.setLayoutParams(zeroBuyImgLP);

                            String zeroBuyImage = session.get("zeroBuyImage") == null ? "" : session.get("zeroBuyImage").toString();
                            Glide.with(getContext()).load(zeroBuyImage).placeholder(R.drawable.load_default_transparent_icon).crossFade().into(img_zero_pay);
                        } else {
                            img_zero_pay.setVisibility(View.GONE);
                        }

                        // The avatar is kept in the disk cache and cropped to a circle, with
                        // default_user_icon shown until it loads.
                        Glide.with(getContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_user_icon).bitmapTransform(new GlideCircleTransform(getContext())).into(img_pic);

                        // With an empty nickname, the mobile is masked to its first three and its
                        // eighth to eleventh characters, so 13812345678 becomes 138****5678.
                        // Nicknames are shown in full here, without the offline shortening.
                        text_name.setText(nickname.equals("") ? mobile.substring(0, 3) + "****" + mobile.toString().substring(7, 11) : nickname);

                        text_birthday.setText(StringUtils.getAgeFromBirthTime(birthday));

                        if (SessionUtil.isVIP()) {
                            vip_icon.setVisibility(View.VISIBLE);
                        } else {
                            vip_icon.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }

                @Override
                public void onException(String error) {
                }
            });
        } else {
            // Offline, no request is made and everything shown comes from SessionUtil.
            if (BaseApp.getSign().equals("")) {
                img_pic.setImageResource(R.mipmap.ic_pic);
                text_name.setText("未登录");
                text_birthday.setText("小可爱快去登录呀");
            } else {
                String icon = SessionUtil.getIcon();
                String nickname = SessionUtil.getNickname();
                String birthday = SessionUtil.getBirthday();
                String mobile = SessionUtil.getLogin_mobile();//手机号也是显示用户名的数据
                Glide.with(getContext()).load(icon == null ? "" : icon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_pic).bitmapTransform(new GlideCircleTransform(getContext())).into(img_pic);

                // Nicknames under 6 characters are shown whole. Longer ones keep 5 characters plus
                // "...", e.g. "abcdefg" becomes "abcde...". The empty-nickname mask is applied
                // only to a mobile of at least 11 characters; a shorter one is shown as
                // stored.
                text_name.setText(nickname.equals("") ? (mobile != null && mobile.length() >= 11 ? mobile.substring(0, 3) + "****" + mobile.toString().substring(7, 11) : (mobile == null ? "" : mobile)) : (nickname.length() < 6 ? nickname : nickname.substring(0, 5) + "..."));
                text_birthday.setText(StringUtils.getAgeFromBirthTime(birthday));
                if (SessionUtil.isVIP()) {
                    vip_icon.setVisibility(View.VISIBLE);
                } else {
                    vip_icon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 加载我的下列表数据
     */
    private void initMyList(ArrayList<HashMap<String, Object>> myList) {
        // A null or empty list, or a missing grid, leaves the grid and is_set_my unchanged. The
        // adapter is built once, from the first list; later lists replace its data through setData
        // instead of a new adapter.
        if (myList != null && myList.size() > 0 && my_gridView != null) {
            Log.e("----", "is_set_my：" + is_set_my);

            if (adapter != null) {
                adapter.setData(myList, is_set_my);
            } else {
                adapter = new PersonMyGridViewAdapter(myList);
                my_gridView.setAdapter(adapter);
            }

            is_set_my = 1;
        }
    }

    /**
     * 显示广告图
     */
    private void initShare() {
        try {
            HashMap centerad = SessionUtil.getCenteradData();
            String image = centerad.get("image").toString();
            if (!centerad.get("status").toString().equals("1")) {
                img_share.setVisibility(View.GONE);
            } else {
                int default_width = ScreenUtils.getScreenWidth(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.x50);
                int defaultRatio = default_width;
                float ratio = centerad.get("show_ratio") == null ? defaultRatio : Float.valueOf(centerad.get("show_ratio").toString());//使用服务端设置的宽高比，没设置就使用默认值
                int final_height = (int) (default_width / ratio);//height = width / ratio
                FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(default_width, final_height);
                img_share.setLayoutParams(imgLP);
                img_share.setScaleType(ImageView.ScaleType.FIT_XY);

                if (image != null && image.contains(Contexts.WEBP)) {
                    WebpDataModel.loadWebpImage(img_share, image);
                } else {
                    Glide.with(getContext()).load(image).placeholder(R.drawable.load_default_icon).crossFade().into(img_share);
                }
                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApp.getSign().equals("") && centerad.get("is_login") != null && centerad.get("is_login").toString().equals("1")) {
                            L.i("----未登录");
                            Intent intent = new Intent(getContext(), WXLoginActivity.class);
                            startActivity(intent);
                        } else {
                            GoActivity.startActivity(getActivity(), centerad);
                        }
                    }
                });
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
