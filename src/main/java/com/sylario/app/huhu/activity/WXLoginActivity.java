/*
 * Login screen that starts WeChat authorization or phone login, and shows a skip link when the
 * main screen sent the user here. Its terms text carries two tappable spans that open the service
 * agreement and privacy policy in a web-view dialog. It shares static flags with BaseApp: it sets
 * FROM_LOGIN_ACTIVITY, and it reads and then clears FROM_MAIN_ACTIVITY. The isLogin field blocks
 * repeat WeChat attempts while one runs, and it is cleared on a server reply, on a server error
 * and in onStop.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeWebView;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.wxapi.WXEntryActivity;

import java.util.Map;

public class WXLoginActivity extends BaseActivity{

    @BindView(R.id.header_back)
    public ImageView header_back;
    @BindView(R.id.img_wx_login_bg)
    public ImageView img_wx_login_bg;
    @BindView(R.id.btn_skip)
    public TextView btn_skip;
    @BindView(R.id.text_service_info)
    public TextView text_service_info;

    //微信登录进行中
    private boolean isLogin = false;

    /**
     * These tags tell MyClickableSpan which action a span stands for. They are compared with
     * equals, so only their text matters.
     */
    private String USER_SERVICE="1";
    private String USER_SECRET="2";
    private String LOGIN_SKIP="3";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_login_layout);
        initView();


    }
    private void initView() {
        initBg();
        BaseApp.FROM_LOGIN_ACTIVITY = true;
        SpannableString textSpanned1 = new SpannableString("我已阅读并接受《用户服务协议》和《隐私政策》");
        // The offsets fit the text: 《 of 《用户服务协议》 is at 7 and its 》 at 14, so 7–15 covers that
        // title, and 16 to the end at 22 covers 《隐私政策》. Changing the text means changing these
        // offsets.
        textSpanned1.setSpan(new MyClickableSpan(USER_SERVICE), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpanned1.setSpan(new MyClickableSpan(USER_SECRET), 16, textSpanned1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the spans receive taps, and the highlight color has alpha 00, so
        // a tapped span shows no highlight.
        text_service_info.setMovementMethod(LinkMovementMethod.getInstance());
        text_service_info.setHighlightColor(Color.parseColor("#00999999"));
        text_service_info.setText(textSpanned1);

    }
    private void initBg() {
        //从主页进入时显示跳过按钮
        if (BaseApp.FROM_MAIN_ACTIVITY) {
            // The flag is reset at once, so the skip link shows only on the first opening after it
            // was set.
            BaseApp.FROM_MAIN_ACTIVITY=false;
            header_back.setVisibility(View.GONE);
            btn_skip.setVisibility(View.VISIBLE);
            SpannableString textSpanned2 = new SpannableString("随便看看");
            textSpanned2.setSpan(new MyClickableSpan(LOGIN_SKIP), 0, textSpanned2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btn_skip.setMovementMethod(LinkMovementMethod.getInstance());
            btn_skip.setHighlightColor(Color.parseColor("#08FFFFFF"));
            btn_skip.setText(textSpanned2);
        } else {
            btn_skip.setVisibility(View.INVISIBLE);
            header_back.setVisibility(View.VISIBLE);
        }

        int width = ScreenUtils.getScreenWidth(this);
        // The background keeps a 1 : 1.8 shape at screen width, so 1080 px wide gives 1944 px
        // tall, and the cast drops any fraction.
        int height = (int) (width * 1.8);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(width, height);
        img_wx_login_bg.setLayoutParams(imgParams);
    }
    @OnClick({R.id.header_back, R.id.ll_wx_login, R.id.ll_mobile_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.ll_wx_login:
                // While a WeChat attempt runs, further taps neither start another attempt nor log
                // a click.
                if (!isLogin) {
                    loginWX();
                    ClickActionUtils.clickAction("dly_wxdl");
                }
                break;
            case R.id.ll_mobile_login:
                ClickActionUtils.clickAction("dly_sjdl");
                //手机登陆
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

        }

    }
    // 微信登陆
    public void loginWX() {
        // A network state of -1, or no WeChat client, shows a toast and stops before isLogin is
        // set.
        if (NetUtils.getNetWorkState(BaseApp.context) == -1) {
            T.showShort(WXLoginActivity.this, BaseApp.NetWorkStateNo);
        } else {
            if (!WXEntryActivity.isWeixinAvilible(WXLoginActivity.this)) {
                T.showShort(WXLoginActivity.this, "您还未安装微信客户端");
            } else {
                isLogin = true;
                WXEntryActivity.login(WXLoginActivity.this, new WXEntryActivity.WXEntryActivityListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // Only a WeChat result of "1" goes on to the server login. Any other
                        // result leaves isLogin set until onStop clears it.
                        if (event.getmMsg().equals("1")) {
                            Map<String, String> map = (Map<String, String>) event.getmObj1();
                            //用微信授权信息登录
                            new LoginModel(WXLoginActivity.this).LoginInWX(map, new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {
                                    isLogin = false;
                                    // The login type is saved before the reply is read. "mobile"
                                    // opens BindingMobileActivity, "seting" opens
                                    // SexAndAgeActivity and "login" closes this screen, while
                                    // other replies only clear isLogin.
                                    SessionUtil.setLoginType(Contexts.LOGIN_TYPES[1]);
                                    if (event.getmMsg().equals("mobile")) {
                                        //跳转綁定手机
                                        Intent intent = new Intent(WXLoginActivity.this, BindingMobileActivity.class);
                                        startActivity(intent);
                                    } else if (event.getmMsg().equals("seting")) {
                                        //跳转信息编辑
                                        Intent intent = new Intent(WXLoginActivity.this, SexAndAgeActivity.class);
                                        startActivity(intent);
                                    } else if (event.getmMsg().equals("login")) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onException(String msg) {
                                    isLogin = false;
                                }
                            });

                        }
                    }
                });

            }
        }

    }

    private void GoToWebViewDialog(String title, String content) {
        new CommonDialogTypeWebView(WXLoginActivity.this, title, content).showTsDialog();
    }
    class MyClickableSpan extends ClickableSpan {
        private String mTag;

        public MyClickableSpan(String tag) {
            mTag = tag;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called and only underline is set, so the spans keep the TextView's own
            // text color instead of the link color.
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // The agreement and policy bodies come from the SessionUtil values "huhu_agreement"
            // and "huhu_private". The skip tag logs "dly_sbkk" and then finishes.
            if (mTag.equals(USER_SERVICE)) {
                //服务条款
                GoToWebViewDialog("呼呼收音机服务条款", SessionUtil.getValueString("huhu_agreement"));

            } else if (mTag.equals(USER_SECRET)) {
                //隐私政策
                GoToWebViewDialog("呼呼收音机用户隐私政策", SessionUtil.getValueString("huhu_private"));
            } else if (mTag.equals(LOGIN_SKIP)) {
                ClickActionUtils.clickAction("dly_sbkk");
                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing isLogin on stop lets a new WeChat attempt start when the user comes back to
        // this screen.
        isLogin = false;
    }
}
