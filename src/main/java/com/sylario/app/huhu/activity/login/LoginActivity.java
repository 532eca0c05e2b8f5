/*
 * Drives phone-number login with a one-time code. Two text watchers share PHONE_NUM, the mobile
 * field's length, to toggle the code and login buttons once exactly 11 characters are entered.
 * onClick dispatches on view id to clear the number, start the code countdown, request a voice
 * code, log in, open password login or show a help dialog. A successful login does one of three
 * things: it reopens a cached link, leads to SexAndAgeActivity, or finishes this screen and
 * WXLoginActivity, optionally opening the shop page first.
 */
package com.sylario.app.huhu.activity.login;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.HuhuShopActivity;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.dialog.CheckAliveDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeText14;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {
    /**
     * Length of the mobile field after its last edit. The key watcher reads it, so the login
     * button only lights when the number has 11 characters.
     */
    private int PHONE_NUM = 0;
    public CustomeEditText etext_mobile;
    public TextView text_mobile_login;
    public CustomeEditText etext_key;
    public TextView header_title_big;
    public TextView text_password_login;
    public TextView text_yzm;
    public TextView text_yyyzm;
    public ImageView img_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }


    /**
     * Dereferences the view fields directly, so they must be non-null before this runs from
     * onCreate.
     */
    protected void initView() {
        ClickActionUtils.newClickAction("100007", "100003");
        header_title_big.setText("手机号登录");
        // App-wide static flag, set every time this screen opens; nothing here resets it.
        BaseApp.FROM_LOGIN_ACTIVITY = true;
        // The voice code button stays disabled until the number reaches 11 characters.
        text_yyyzm.setClickable(false);
        etext_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts characters, not digits: any 11-character text lights the buttons. The
                // full pattern is only checked in getYZM.
                PHONE_NUM = editable.length();
                if (PHONE_NUM == 11) {
                    text_yzm.setBackground(getResources().
                            getDrawable(R.drawable.common_blue_btn_click_selector));
                    text_yyyzm.setClickable(true);
                    img_clear.setVisibility(View.VISIBLE);
                } else {
                    text_yzm.setBackground(getResources().
                            getDrawable(R.drawable.login_blue_btn_light_bg));
                    text_yyyzm.setClickable(false);
                    img_clear.setVisibility(View.GONE);
                }
            }
        });
        etext_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only two cases change the background: a key present with an 11-character number,
                // or an empty key. Typing a key while the number is incomplete leaves the current
                // background.
                if (editable.length() > 0 && PHONE_NUM == 11) {
                    text_mobile_login.setBackground(getResources().
                            getDrawable(R.drawable.common_blue_btn_click_selector));
                } else if (editable.length() <= 0) {
                    text_mobile_login.setBackground(getResources().
                            getDrawable(R.drawable.login_gray_btn_bg));
                }
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Clearing the text fires the mobile watcher, which also hides this icon and
                // resets PHONE_NUM to 0.
                etext_mobile.setText("");
                img_clear.setVisibility(View.GONE);
                break;
            case R.id.text_mobile_login:// 手机验证码登录
                ClickActionUtils.clickAction("dly_sjdl_yzm_dl");
                ClickActionUtils.newClickAction("100009", "100003");
                loginMobile(etext_mobile, etext_key, text_yzm);
                break;
            case R.id.text_yzm:// 发送验证码
                ClickActionUtils.clickAction("dly_sjdl_yzm");
                ClickActionUtils.newClickAction("100008", "100003");
                getYZM();
                break;
            case R.id.text_yyyzm:// 语音验证码
                yyyzmClick();
                break;
            case R.id.header_back:
                finish();
                break;
            case R.id.text_password_login://密码登录
                Intent intent = new Intent(this, PwdLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.text_help:
                // Only which == 1 acts, copying the helper handle to the clipboard via the
                // application context; any other value does nothing here.
                new CommonDialogTypeText14(this, "帮助", "1.如出现登录错误等问题，请检查微信是否最新版本\n" +
                        "2.请确认呼呼收音机是否最新版本\n" +
                        "3.如仍未解决,请联系微信呼呼小助手\n" +
                        "helper_demo_01\n" +
                        "电话010-00000000", "知道了", "复制微信号", new CommonDialogTypeText14.DialogListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            ClipboardManager clipboard = (ClipboardManager) BaseApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText("helper_demo_01");
                            T.showShort(BaseApp.context, "复制成功");
                        }
                    }
                }).showTsDialog();
                break;
        }
    }


    /*
     *语音验证
     */
    private void yyyzmClick() {
        // Confirmation comes first; the call is requested only when the dialog reports which == 1.
        new CommonDialogTypeOne(this, "提醒", "您将通过接听电话获取验证码", new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    loadYYYZM();
                }
            }
        }).showTsDialog();
    }

    /*
     * 语音验证码
     */
    private void loadYYYZM() {
        // Sends the trimmed number as typed. Both callbacks are empty, so the only visible effect
        // is the 10-second lockout below.
        new YZMModel(this).loadYuYinYZM(etext_mobile.getText().toString().trim(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String msg) {

            }
        });
        // Locks the voice button for 10 s, re-disabling it on each 1 s tick. On finish it
        // re-enables the button and logs the click action.
        new CountDownTimer(10000, 1000) {
            public void onTick(long l) {
                text_yyyzm.setClickable(false);
            }

            public void onFinish() {
                ClickActionUtils.clickAction("get_phone_code");
                text_yyyzm.setClickable(true);
            }
        }.start();
    }

    /*
     * 获取验证码方法（倒计时）
     */
    private void getYZM() {
        // Returns early without starting the countdown when there is no network.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(this, BaseApp.NetWorkStateNo);
            return;
        }

        // Accepts a 1, then a digit 2-9, then nine more digits. find() searches anywhere, so
        // 13800000000 passes and so would a longer string containing it, while 10800000000 fails.
        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(etext_mobile.getText().toString().trim());
        if (!m.find()) {
            T.showShort(this, BaseApp.PhoneErrorr);
            return;
        }
        // Disabled before the timer starts, so a tap during the countdown does nothing until
        // onFinish re-enables it.
        text_yzm.setClickable(false);
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division: with 45999 ms left the button shows 重新发送(45S).
                text_yzm.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
                text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                // Reapplied every tick, so any background change made by the mobile watcher is
                // overwritten within a second while counting down.
                text_yzm.setBackgroundResource(R.drawable.login_blue_btn_light_bg);
            }

            public void onFinish() {
                text_yzm.setText("获取验证码");
                text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                text_yzm.setClickable(true);
                text_yzm.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
            }
        }.start();
        // Hides the soft keyboard from the whole window before the dialog appears.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // The trimmed number is handed to CheckAliveDialog; its listener ignores every click.
        new CheckAliveDialog(etext_mobile.getText().toString().trim(), new CheckAliveDialog.DialogListener() {
            @Override
            public void onClick(int which) {

            }
        }).showTsDialog();
    }

    /**
     * 手机验证码登录
     *
     * @param etext_mobile   mobile
     * @param etext_key      key
     * @param text_getResult 验证码按钮，未使用
     */
    public void loginMobile(CustomeEditText etext_mobile, CustomeEditText etext_key, final TextView text_getResult) {
        // With no network, returns before any request is sent.
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(this, BaseApp.NetWorkStateNo);
            return;
        }

        Pattern p = Pattern.compile("[1][23456789]\\d{9}");
        Matcher m = p.matcher(etext_mobile.getText().toString().trim());

        // Sends the number and key untrimmed, whereas the code paths trim the number.
        new LoginModel(this).LoginInMobile(etext_mobile.getText().toString(),
                etext_key.getText().toString(), "", new AppPostListener() {

                    @Override
                    public void onCompletion(TestEvent event) {
                        ClickActionUtils.newClickAction("100010", "100003");
                        // Clears the activity's own fields rather than the parameters; when called
                        // from onClick these are the same views.
                        LoginActivity.this.etext_mobile.setText("");
                        LoginActivity.this.etext_key.setText("");
                        img_clear.setVisibility(View.GONE);
                        SessionUtil.setLoginType(Contexts.LOGIN_TYPES[0]);

                        // 从裂变弹窗进入时，登录后打开弹窗缓存中的链接
                        HashMap map = (HashMap) BaseApp.cache.getAsObject("dialog_fission");
                        // The cached map takes priority when the fission flag is set and a map is
                        // cached. The flag is cleared, the link is opened and both login screens
                        // finish, skipping the seting/login handling below.
                        if (BaseApp.FROM_FISSION_DIALOG && map != null) {
                            BaseApp.FROM_FISSION_DIALOG = false;
                            map.put("opentype", "link");
                            // is_get_egg chooses which cached URL becomes openvar: link_withdraw
                            // when true, link_account otherwise.
                            if (SessionUtil.getis_get_egg()) {
                                map.put("openvar", map.get("link_withdraw").toString());
                                GoActivity.startActivity(LoginActivity.this, map);
                            } else {
                                map.put("openvar", map.get("link_account").toString());
                                GoActivity.startActivity(LoginActivity.this, map);
                            }
                            ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                            ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                            return;
                        }

                        // Dispatches on the event message; values other than seting or login leave
                        // this screen open and do nothing further.
                        if (event.getmMsg().equals("seting")) {
                            L.i("设置用户性别年龄");
                            SPUtils.setParam(BaseApp.context, "login", "mobile");
                            Intent i = new Intent(LoginActivity.this, SexAndAgeActivity.class);

                            LoginActivity.this.etext_mobile.setText("");
                            LoginActivity.this.etext_key.setText("");
                            img_clear.setVisibility(View.GONE);

                            startActivity(i);
                        } else if (event.getmMsg().equals("login")) {
                            L.i("登录成功");
                            // Records mobile as the login method, the same as the seting branch.
                            SPUtils.setParam(BaseApp.context, "login", "mobile");
                            String hhsc = SPUtils.getParam(BaseApp.context, "hhsc_url", "").toString();
                            // When a shop URL is stored, it is opened with sso_id, os and version
                            // appended. For example, base?x=1 becomes
                            // base?x=1&ssoid=ID&os=android&version=6; the parameters are joined
                            // with & only, so no ? is added.
                            if (!TextUtils.isEmpty(hhsc)) {
                                HashMap map_2 = BaseApp.getUser_2();
                                Intent intent = new Intent(BaseApp.context, HuhuShopActivity.class);
                                intent.putExtra("URL", hhsc + "&ssoid=" + map_2.get("sso_id").toString() + "&os=android&version=6");
                                intent.putExtra("title", "呼呼商城");
                                startActivity(intent);
                            }
                            // Finishes both this screen and WXLoginActivity through the app's
                            // activity stack manager, after the shop page has been started.
                            ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                            ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        // A failure only logs a click action; no message is shown here.
                        ClickActionUtils.newClickAction("1000011", "100003");
                    }
                });
    }

}
