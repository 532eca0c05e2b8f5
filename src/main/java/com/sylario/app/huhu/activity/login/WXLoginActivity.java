/*
 * Presents the login screen, which offers WeChat, phone and Huawei sign-in behind an agreement
 * checkbox. The consent flag toggled by privite_select_click gates every login button in onClick.
 * WeChat login runs through WXEntryActivity.login and then LoginModel.LoginInWX; Huawei login runs
 * through HMSAgent sign-in and then LoginModel.LoginInHuaWei. The server's reply string picks the
 * next screen or closes this one. The isLogin flag blocks a second WeChat attempt while one runs
 * and is cleared by the server callbacks or by onStop.
 */
package com.sylario.app.huhu.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.BindingMobileActivity;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeWebView;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

public class WXLoginActivity extends BaseActivity {

    /**
     * These public views are not assigned in this class, yet initView and initBg dereference
     * header_back, img_wx_login_bg, btn_skip and text_service_info, so they must be bound before
     * initView runs.
     */
    public ImageView header_back, img_wx_login_bg;
    public TextView text_service_info;
    public TextView btn_skip;
    public ImageView private_select;
    /**
     * Guards WeChat login against repeated taps: set only once the network and installed-client
     * checks pass, and cleared when LoginInWX finishes either way and in onStop.
     */
    private boolean isLogin = false;
    /**
     * Consent to the agreements starts unchecked, so each login button only shows a toast until
     * privite_select_click flips it.
     */
    private boolean privateIsSelect = false;
    /**
     * Tags that MyClickableSpan compares with equals to choose between opening the service
     * agreement, opening the privacy policy, or skipping login.
     */
    private String USER_SERVICE = "1", USER_SECRET = "2", LOGIN_SKIP = "3";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_login_layout);


        initView();
    }

    private void initView() {
        // Connects the Huawei mobile services agent up front so loginHuawei can sign in later; the
        // result code is only logged and no branch depends on it.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                L.i("HMS connect end:" + rst);
            }
        });
        ClickActionUtils.newClickAction("100001", "100001");
        initBg();
        // Set to true on every creation of this screen; nothing in this class reads it.
        BaseApp.FROM_LOGIN_ACTIVITY = true;
        // Span offsets index into this exact string: characters 7 to 14 (end 15 exclusive) are the
        // bracketed service-agreement title, and 16 to the end (length 22) are the bracketed
        // privacy title, with character 15 left plain between them. Changing the wording means
        // recomputing both ranges.
        SpannableString spanString = new SpannableString("我已阅读并接受《用户服务协议》和《隐私政策》");
        spanString.setSpan(new MyClickableSpan(USER_SERVICE), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new MyClickableSpan(USER_SECRET), 16, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes touches to the spans' onClick; without it the spans render but
        // never respond.
        text_service_info.setMovementMethod(LinkMovementMethod.getInstance());
        // Alpha 00 makes the tap highlight fully transparent, so pressed links show no background
        // flash.
        text_service_info.setHighlightColor(Color.parseColor("#00999999"));
        text_service_info.setText(spanString);

    }

    private void initBg() {
        // The flag is consumed here by resetting it to false, so the skip option appears only on
        // the arrival that set it. Otherwise the back arrow shows, and the skip view is INVISIBLE
        // but still takes up layout space.
        if (BaseApp.FROM_MAIN_ACTIVITY) {
            BaseApp.FROM_MAIN_ACTIVITY = false;
            header_back.setVisibility(View.GONE);
            btn_skip.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString("随便看看");
            // The whole skip label is one span tagged LOGIN_SKIP, and clicking it closes the
            // screen.
            spanString.setSpan(new MyClickableSpan(LOGIN_SKIP), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btn_skip.setMovementMethod(LinkMovementMethod.getInstance());
            btn_skip.setHighlightColor(Color.parseColor("#08FFFFFF"));
            btn_skip.setText(spanString);
        } else {
            btn_skip.setVisibility(View.INVISIBLE);
            header_back.setVisibility(View.VISIBLE);
        }
        int deviceWidth = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams params;
        // The background is sized from the screen width at a 1.8 height ratio: for example, 1080
        // px wide gives 1080 × 1.80 = 1944 px tall, with the cast truncating any fraction.
        params = new RelativeLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 1.80));
        img_wx_login_bg.setLayoutParams(params);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();

                break;
            case R.id.ll_wx_login:

                ClickActionUtils.newClickAction("100002", "100001");
                // While a WeChat attempt is in flight the tap is ignored silently, even before
                // consent, because the consent check sits inside this guard.
                if (!isLogin) {
                    if (privateIsSelect) {
                        loginWX();
                        ClickActionUtils.clickAction("dly_wxdl");
                    } else {
                        ToastUtils.showShort("请先勾选同意协议");
                    }

                }

                break;
            case R.id.ll_mobile_login:
                if (privateIsSelect) {
                    ClickActionUtils.newClickAction("100003", "100001");
                    ClickActionUtils.clickAction("dly_sjdl");
                    // Phone login runs in its own screen, and this one stays underneath it.
                    Intent intentYh = new Intent(this, LoginActivity.class);
                    startActivity(intentYh);
                } else {
                    ToastUtils.showShort("请先勾选同意协议");
                }

                break;
            case R.id.ll_huawei_login:
                if (privateIsSelect) {
                    ClickActionUtils.newClickAction("100077", "100001");
                    loginHuawei();
                } else {
                    ToastUtils.showShort("请先勾选同意协议");
                }

                break;
            default:
                break;
        }

    }

    /**
     * 华为登录
     */
    private void loginHuawei() {

        // Success needs both a zero return code and a non-null account. Any other outcome only
        // logs the code and records a failure click action, leaving the user on this screen.
        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInResult) {
                if (retCode == 0 && signInResult != null) {
                    L.i("登录成功=========");
                    // The Huawei open id, display name and photo URL are sent as the openid,
                    // nickname and icon parameters.
                    Map<String, String> parame = new HashMap<>();
                    parame.put("openid", signInResult.getOpenId());
                    parame.put("nickname", signInResult.getDisplayName());
                    parame.put("icon", signInResult.getPhotoUrl());
                    LoginModel model = new LoginModel(WXLoginActivity.this);
                    model.LoginInHuaWei(parame, new AppPostListener() {
                        @Override
                        public void onCompletion(TestEvent response) {
                            ClickActionUtils.newClickAction("100078", "100001");
                            // The server's reply string decides the next step in goSetting.
                            goSetting(response.getmMsg());
                        }

                        // A failure here only records a click action; the user sees no message.
                        @Override
                        public void onException(String reason) {
                            ClickActionUtils.newClickAction("100079", "100001");
                        }
                    });
                } else {
                    L.e("登录---error: " + retCode);
                    ClickActionUtils.newClickAction("100079", "100001");
                }
            }
        });

    }

    private void goSetting(String msg) {
        // Records the Huawei login type before branching: index 2 of Contexts.LOGIN_TYPES, against
        // index 1 for WeChat.
        SessionUtil.setLoginType(Contexts.LOGIN_TYPES[2]);
        // "seting" opens the sex-and-age screen and keeps this one; "login" closes this screen
        // after a one-second delay; any other reply does nothing. msg must be non-null, or equals
        // throws.
        if (msg.equals("seting")) {
            //跳转到性别设置界面
            Intent intentSeting = new Intent(WXLoginActivity.this, SexAndAgeActivity.class);
            startActivity(intentSeting);
        } else if (msg.equals("login")) {
            // The no-argument Handler binds to the calling thread's looper, so goSetting must run
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 微信登录
     */
    public void loginWX() {
        // The network check comes first and returns without touching isLogin, so the user can
        // retry at once.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(WXLoginActivity.this, BaseApp.NetWorkStateNo);
        } else {
            // A missing WeChat client also returns before isLogin is set.
            if (!WXEntryActivity.isWeixinAvilible(this)) {
                T.showShort(WXLoginActivity.this, "您还未安装微信客户端");
                return;
            }
            isLogin = true;

            dialogProgress = new DialogProgress(WXLoginActivity.this);
            dialogProgress.showTsDialog("加载中...");


            WXEntryActivity.login(WXLoginActivity.this, new WXEntryActivity.WXEntryActivityListener() {
                @Override
                public void onCompletion(TestEvent response) {
                    // Only the reply "1" continues. Its getmObj1 carries the parameter map for the
                    // server, cast unchecked to String keys and values.
                    if (response.getmMsg().equals("1")) {
                        Map<String, String> parame = (Map<String, String>) response.getmObj1();
                        LoginModel model = new LoginModel(WXLoginActivity.this);
                        model.LoginInWX(parame, new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent response) {
                                ClickActionUtils.newClickAction("100005", "100001");
                                // Every completion clears the guard and records the WeChat login
                                // type before routing.
                                isLogin = false;
                                SessionUtil.setLoginType(Contexts.LOGIN_TYPES[1]);
                                // Each of the three known replies opens its follow-up screen
                                // (phone binding, or sex and age) or none, then finishes this
                                // activity. An unknown reply leaves the screen open.
                                if (response.getmMsg().equals("mobile")) {
                                    Intent intent = new Intent(WXLoginActivity.this, BindingMobileActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (response.getmMsg().equals("seting")) {
                                    Intent intentSeting = new Intent(WXLoginActivity.this, SexAndAgeActivity.class);
                                    startActivity(intentSeting);
                                    finish();

                                } else if (response.getmMsg().equals("login")) {

                                    finish();
                                }

                            }

                            @Override
                            public void onException(String reason) {
                                ClickActionUtils.newClickAction("100006", "100001");
                                isLogin = false;
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * One span class serves all three clickable texts and branches on the tag passed at
     * construction.
     */
    class MyClickableSpan extends ClickableSpan {
        private String mTag;

        public MyClickableSpan(String str) {
            this.mTag = str;
        }

        /**
         * Overrides without calling super, so only the underline is applied and the text keeps its
         * own colour rather than the link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View v) {
            if (mTag.equals(USER_SERVICE)) {
                Intent intent = new Intent(BaseApp.context, WebViewActivity.class);
                intent.putExtra("name", "用户服务协议");
                // The page URL is the huhu.server system property, or a built-in default, followed
                // by a fixed path; a property value without a trailing slash would join the path
                // onto the host directly.
                intent.putExtra("url", System.getProperty("huhu.server", "https://m1.kids-audio.example/") + "simple/user");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (mTag.equals(USER_SECRET)) {
                Intent intent = new Intent(BaseApp.context, WebViewActivity.class);
                intent.putExtra("name", "用户隐私协议");
                intent.putExtra("url", System.getProperty("huhu.server", "https://m1.kids-audio.example/") + "simple/privacy");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } else if (mTag.equals(LOGIN_SKIP)) {
                ClickActionUtils.clickAction("dly_sbkk");
                ClickActionUtils.newClickAction("100004", "100001");
                finish();
            }

        }

    }

    /**
     * Flips consent on each tap and swaps the checkbox image to match.
     */
    public void privite_select_click(View view) {
        privateIsSelect = !privateIsSelect;
        private_select.setImageResource(privateIsSelect ? R.mipmap.login_agreement : R.mipmap.login_no_agreement);
    }

    private void GoToWebViewDialog(String name, String url) {
        new CommonDialogTypeWebView(this, name, url).showTsDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground clears the guard, so a WeChat login that never called back does
        // not block later taps.
        isLogin = false;
    }
}
