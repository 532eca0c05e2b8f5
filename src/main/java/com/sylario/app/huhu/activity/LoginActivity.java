/*
 * Runs phone-number login: the user enters a mobile number, asks for an SMS or voice code, then
 * sends the number and code to LoginModel. Two TextWatchers keep button styling and clickability
 * in step with what is typed, and they share PHONE_NUM so the key field's watcher can see the
 * mobile field's length. A single @OnClick handler routes each tap to getYZM, yyyzmClick/loadYYYZM
 * or loginMobile; getYZM and loginMobile check network state before calling a model. After a
 * successful login, a pending fission entry in the cache takes priority; otherwise the server
 * message picks the next screen.
 */
package com.sylario.app.huhu.activity;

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

import butterknife.BindView;
import butterknife.OnClick;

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
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeText14;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.huhu.mvp.model.YZMModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 手机登录
 */
public class LoginActivity extends BaseActivity {

    //自定义edittext
    @BindView(R.id.etext_mobile)
    public CustomeEditText etext_mobile;
    /**
     * Field for the received code; its length above 5 is what lights the login button.
     */
    @BindView(R.id.etext_key)
    public CustomeEditText etext_key;

    @BindView(R.id.text_yzm)
    public TextView text_yzm;//验证码

    @BindView(R.id.text_yyyzm)
    public TextView text_yyyzm;//语音验证码

    @BindView(R.id.header_title_big)
    public TextView header_title_big;
    @BindView(R.id.img_clear)
    public ImageView img_clear;
    @BindView(R.id.text_mobile_login)
    public TextView text_mobile_login;

    /**
     * Character count of the mobile field, written by its watcher and read by the key watcher;
     * only the value 11 enables the code-related controls.
     */
    private int PHONE_NUM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    protected void initView() {
        header_title_big.setText("手机号登录");
        // Records in app-wide state that the login screen was opened; it is set on every initView
        // call.
        BaseApp.FROM_LOGIN_ACTIVITY = true;

        // The voice-code button starts disabled and is enabled only once the mobile field holds 11
        // characters.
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

                // Only the length is tested here; the digit pattern is checked later in getYZM.
                // For example, ten digits keep everything dim, and the eleventh enables the
                // controls.
                PHONE_NUM = editable.length();
                if (PHONE_NUM == 11) {
                    // Only text_yzm's look changes here, not its clickability, so a tap with a
                    // short number reaches getYZM and is rejected by its pattern check.
                    text_yzm.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                    text_yyyzm.setClickable(true);
                    img_clear.setVisibility(View.VISIBLE);
                } else {
                    text_yzm.setBackground(getResources().getDrawable(R.drawable.login_blue_btn_light_bg));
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

                // The login button lights only when both fields are full enough, e.g. 11 phone
                // characters plus a 6-digit code. This is only a style change: the button stays
                // tappable and loginMobile makes its own checks.
                if (PHONE_NUM == 11 && editable.length() > 5) {
                    text_mobile_login.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                } else {
                    text_mobile_login.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                }

            }
        });

    }


    /**
     * One handler serves six views, and the switch on the view id picks the action.
     */
    @OnClick(value = {R.id.header_back, R.id.text_mobile_login, R.id.text_yzm, R.id.img_clear, R.id.text_help, R.id.text_yyyzm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;

            case R.id.text_mobile_login:  //登录
                // Logs the click event before the login attempt, so it is recorded even when
                // validation fails.
                ClickActionUtils.clickAction("dly_sjdl_yzm_dl");
                loginMobile(etext_mobile, etext_key, text_yzm);
                break;

            case R.id.img_clear:
                // Clearing the text fires the mobile watcher, which also resets PHONE_NUM to 0 and
                // hides the clear button.
                etext_mobile.setText("");
                img_clear.setVisibility(View.GONE);
                break;

            case R.id.text_yzm:   //获取验证码
                ClickActionUtils.clickAction("dly_sjdl_yzm");
                getYZM();
                break;

            case R.id.text_help:
                String help = "1.如出现登录错误等问题，请检查微信是否最新版本\n" +
                        "2.请确认呼呼收音机是否最新版本\n" +
                        "3.如仍未解决,请联系微信呼呼小助手\n" +
                        "assistant_wx_000\n" +
                        "电话000-00000000";

                CommonDialogTypeText14 helpDialog = new CommonDialogTypeText14(this, "帮助", help, "知道了", "复制微信号", new CommonDialogTypeText14.DialogListener() {
                    @Override
                    public void onClick(int tag) {

                        // Only tag 1 copies the assistant ID to the clipboard; any other tag does
                        // nothing in this listener.
                        if(tag == 1){
                            ClipboardManager cm = (ClipboardManager) BaseApp.context.getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText("assistant_wx_000");
                            T.showShort(BaseApp.context, "复制成功");
                        }

                    }
                });
                helpDialog.showTsDialog();
                break;

            case R.id.text_yyyzm:

                // A confirmation dialog comes before the call-based code request.
                yyyzmClick();

                break;


        }
    }

    private void yyyzmClick() {
        CommonDialogTypeOne yuyinDone = new CommonDialogTypeOne(LoginActivity.this, "提醒", "您将通过接听电话获取验证码", new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int tag) {

                // The voice request is sent only when the dialog reports tag 1.
                if (tag == 1) {
                    loadYYYZM();
                }
            }
        });
        yuyinDone.showTsDialog();
    }

    //获取语音验证码
    private void loadYYYZM() {
        // Both callbacks are empty, so the user sees no success or error message for the voice
        // request, and the countdown below starts whatever the outcome.
        new YZMModel(LoginActivity.this).loadYuYinYZM(etext_mobile.getText().toString().trim(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

            }

            @Override
            public void onException(String event) {

            }
        });
        // A 10-second lock ticking every second. Each tick disables the button again, so a watcher
        // edit that re-enables it is undone within a second. onFinish logs "get_phone_code" and
        // re-enables the button.
        CountDownTimer time = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                text_yyyzm.setClickable(false);
            }


            @Override
            public void onFinish() {
                ClickActionUtils.clickAction("get_phone_code");
                text_yyyzm.setClickable(true);
            }

        };
        time.start();
    }

    /**
     * 获取验证码
     */
    private void getYZM() {
        // -1 is treated as "no network"; the user gets a message and nothing is sent.
        int stateInt = NetUtils.getNetWorkState(BaseApp.context);
        if (stateInt == -1) {
            T.showShort(this, BaseApp.NetWorkStateNo);
        } else {
            // Matches '1', then a digit from 2 to 9, then nine more digits: 11 digits in all.
            // find() looks for this run anywhere in the text rather than requiring the whole text
            // to match.
            Pattern pattern = Pattern.compile("[1][23456789]\\d{9}");
            Matcher matcher = pattern.matcher(etext_mobile.getText().toString().trim());
            if (matcher.find()) {
                // A 60-second cooldown that starts before the request is sent, so the button stays
                // locked for the full minute even if the request fails. The label uses whole
                // seconds, e.g. 59,998 ms left shows "重新发送(59S)".
                CountDownTimer time = new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        text_yzm.setClickable(false);
                        text_yzm.setText("重新发送(" + millisUntilFinished / 1000 + "S)");
                        text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                        text_yzm.setBackgroundResource(R.drawable.login_blue_btn_light_bg);
                    }


                    @Override
                    public void onFinish() {
                        text_yzm.setText("获取验证码");
                        text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                        text_yzm.setClickable(true);
                        // On finish the active look comes back whatever the current number length
                        // is.
                        text_yzm.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
                    }

                };
                time.start();

                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard through the decor view's window token, so it closes
                // whichever field has focus.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // Sends the trimmed number. A failure shows the generic network-error text, not
                // the message passed to onException.
                new YZMModel(LoginActivity.this).loadLoginYZM(etext_mobile.getText().toString().trim(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {

                    }

                    @Override
                    public void onException(String event) {
                        T.showShort(BaseApp.context, BaseApp.NetWorkStateError);
                    }
                });
            } else {
                // Reached when no 11-digit run matching the pattern is found.
                T.showShort(this, BaseApp.PhoneErrorr);
            }
        }
    }

    /**
     * 登录
     */

    public void loginMobile(final CustomeEditText phone, final CustomeEditText key, final TextView yzm) {

        int stateInt = NetUtils.getNetWorkState(BaseApp.context);
        if (stateInt == -1) {
            T.showShort(this, BaseApp.NetWorkStateNo);
        } else {
            Pattern pattern = Pattern.compile("[1][23456789]\\d{9}");
            Matcher matcher = pattern.matcher(phone.getText().toString().trim());

            // Only an empty code is rejected here. Otherwise the phone and code are sent exactly
            // as typed, without trimming.
            if (key.getText().toString().trim().equals("")) {
                T.showShort(this, BaseApp.YZMErrorr);
            } else {
                new LoginModel(this).LoginInMobile(phone.getText().toString(), key.getText().toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {

                        // Records the login type as the first entry of Contexts.LOGIN_TYPES before
                        // the next screen is chosen.
                        SessionUtil.setLoginType(Contexts.LOGIN_TYPES[0]);

                        //登录好的状态下，看是否有红包推送的活动执行
                        HashMap<String, Object> fission = (HashMap<String, Object>) BaseApp.cache.getAsObject("dialog_fission");
                        // The fission path runs only when the flag is set and a cached entry
                        // exists. Clearing the flag first makes it run once per flag.
                        if(BaseApp.FROM_FISSION_DIALOG && fission != null){
                            BaseApp.FROM_FISSION_DIALOG = false;
                            fission.put("opentype","link");
                            // The egg state picks the target: "link_withdraw" when true,
                            // "link_account" otherwise. Either one becomes "openvar", with
                            // "opentype" set to "link".
                            if(SessionUtil.getis_get_egg()){
                                fission.put("openvar",fission.get("link_withdraw").toString());
                                GoActivity.startActivity(LoginActivity.this,fission);
                            }else{
                                fission.put("openvar",fission.get("link_account").toString());
                                GoActivity.startActivity(LoginActivity.this,fission);
                            }
                            // Finishes both login screens after the new screen has started.
                            ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                            ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                        }else{
                            // "seting" opens the profile setup screen and leaves both login
                            // screens open. "login" finishes them. Any other message changes
                            // nothing beyond the stored login type.
                            if (event.getmMsg().equals("seting")) {
                                L.i("设置用户性别年龄");
                                SPUtils.setParam(BaseApp.context, "login", "mobile");
                                Intent intent = new Intent(LoginActivity.this, SexAndAgeActivity.class);
                                startActivity(intent);
                            } else if (event.getmMsg().equals("login")) {
                                L.i("登录成功");

                                SPUtils.setParam(BaseApp.context, "login", "mobile");

                                String hhsc_url = SPUtils.getParam(BaseApp.context, "hhsc_url", "").toString();

                                if(!TextUtils.isEmpty(hhsc_url)){
                                    HashMap<String,Object> usr = BaseApp.getUser_2();
                                    Intent intent = new Intent(BaseApp.context, HuhuShopActivity.class);
                                    // The parameters are joined with '&', so they extend any query
                                    // the stored shop URL already has. For example, stored URL U
                                    // gives U + "&ssoid=" + sso_id + "&os=android&version=6".
                                    intent.putExtra("URL",hhsc_url + "&ssoid=" + usr.get("sso_id").toString() + "&os=android&version=6");
                                    intent.putExtra("title","呼呼商城");
                                    startActivity(intent);
                                }

                                ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                                ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                            }
                        }
                    }

                    @Override
                    public void onException(String event) {
                        // The server's error text is shown to the user directly.
                        T.showShort(LoginActivity.this, event);
                    }
                });
            }
        }


    }
}
