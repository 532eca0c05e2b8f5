/*
 * Verifies the logged-in user's phone number with a one-time code before the user sets a new
 * password. The number comes from the session and cannot be edited, and a watcher on the code
 * field recolours the confirm button. The get-code tap checks the network and the number format,
 * then locks the get-code button for a 60-second countdown, hides the keyboard and shows
 * CheckAliveDialog with the number. The confirm tap sends the number and code through
 * LoginModel.LoginInMobile. On success it clears the fields and replaces this screen with
 * PwdSetActivity.
 */
package com.sylario.app.huhu.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.CheckAliveDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import butterknife.BindView;
import butterknife.OnClick;

public class CheckMobileActivity extends BaseActivity {
    @BindView(R.id.header_title_big)
    public TextView header_title_big;

    @BindView(R.id.etext_mobile)
    public CustomeEditText etext_mobile;

    @BindView(R.id.etext_key)
    public CustomeEditText etext_key;

    @BindView(R.id.text_yzm)
    public TextView text_yzm;

    @BindView(R.id.text_check_mobile)
    public TextView text_check_mobile;

    @BindView(R.id.img_clear)
    public ImageView img_clear;

    private int PHONE_NUM = 0;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The layout is set before initView because initView writes to the bound views.
        setContentView(R.layout.activity_check_mobile);
        initView();
    }

    private void initView() {
        header_title_big.setText("验证手机");
        //手机号码为登录的手机号
        etext_mobile.setText(SessionUtil.getLogin_mobile());
        //手机号设置不可编辑，不允许更改
        etext_mobile.setEnabled(false);
        //注册了输入框文字改变监听事件
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //当前验证码的输入长度>=6位时
                if (s.length() >= 6) {
                    text_check_mobile.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                } else {
                    text_check_mobile.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                }
            }
        };
        etext_key.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.header_back, R.id.img_clear, R.id.text_check_mobile, R.id.text_yzm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.img_clear:
                //清除输入框文字内容
                etext_mobile.setText("");
                //清除按钮消失
                img_clear.setVisibility(View.GONE);
                break;
            case R.id.text_check_mobile:
                //点击后开始验证手机号
                checkMobile(etext_mobile, etext_key);
                break;
            case R.id.text_yzm:
                //获取验证码
                getYZM();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getYZM() {
        //网络不可用，提示错误
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            T.showShort(CheckMobileActivity.this, BaseApp.NetWorkStateNo);
            return;
        }
        //利用正则表达式对手机号码进行匹配，不符合手机号码格式的提示错误
        Matcher matcher = Pattern.compile("[1][23456789]\\d{9}").matcher(etext_mobile.getText().toString().trim());
        boolean rs = matcher.find();
        if (!rs) {
            T.showShort(CheckMobileActivity.this, BaseApp.PhoneErrorr);
            return;
        }
        //设置获取验证码按钮不可点击
        text_yzm.setClickable(false);
        //防止重复点击获取验证码
        CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                //设置获取验证码按钮为倒计时显示
                text_yzm.setText("重新发送(" + millisUntilFinished / 1000L + "S)");
                // The text colour and light background are set again on every tick, and onFinish
                // puts back the normal clickable selector.
                text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                text_yzm.setBackgroundResource(R.drawable.login_blue_btn_light_bg);
            }

            @Override
            public void onFinish() {
                //倒计时显示完毕，恢复使用
                text_yzm.setText("获取验证码");
                text_yzm.setTextColor(Color.parseColor("#FFFFFF"));
                text_yzm.setClickable(true);
                text_yzm.setBackgroundResource(R.drawable.common_blue_btn_click_selector);
            }
        };
        countDownTimer.start();
        // The soft keyboard is hidden before the dialog opens, using the decor view's window
        // token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        //创建CheckAliveDialog，监听回调不做处理
        final CheckAliveDialog tsDialog = new CheckAliveDialog(etext_mobile.getText().toString().trim(), new CheckAliveDialog.DialogListener() {
            @Override
            public void onClick(int which) {
            }
        });
        //弹出CheckAliveDialog提示
        tsDialog.showTsDialog();
    }

    /**
     * 校验手机号
     *
     * @param mobileNum 手机号
     * @param yzm       验证码
     */

    public void checkMobile(CustomeEditText mobileNum, CustomeEditText yzm) {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            //网络不可用，提示错误
            T.showShort(CheckMobileActivity.this, BaseApp.NetWorkStateNo);
            return;
        }
        //匹配结果未被使用
        Pattern pattern_phone = Pattern.compile("[1][23456789]\\d{9}");
        Matcher matcher_phone = pattern_phone.matcher(mobileNum.getText().toString().trim());
        // Only an empty trimmed code is rejected here, so a short code still goes to the server.
        if (yzm.getText().toString().trim().equals("")) {
            //验证码输入不合法
            T.showShort(CheckMobileActivity.this, BaseApp.YZMErrorr);
            return;
        }
        //使用手机号和验证码进行验证
        LoginModel loginModel = new LoginModel(this);
        // PwdLoginActivity calls the same method with an empty code and a hashed password, so the
        // empty third argument here marks a code login. The number and code are sent untrimmed,
        // unlike the trimmed number shown in the dialog.
        loginModel.LoginInMobile(mobileNum.getText().toString(), yzm.getText().toString(), "", new AppPostListener(){

            @Override
            public void onCompletion(TestEvent event) {
                // The inputs are cleared before navigation, and gotoPwdSetActivity then finishes
                // this screen.
                etext_mobile.setText("");
                etext_key.setText("");
                //清除按钮消失
                img_clear.setVisibility(View.GONE);
                T.showLong(CheckMobileActivity.this, "验证成功");
                //跳转至设置新密码界面
                gotoPwdSetActivity();
            }

            // On failure the number and code stay as they are, and this callback shows no message.
            @Override
            public void onException(String errorMsg) {

            }
        });
    }

    /**
     * 跳转至设置新密码界面
     */
    private void gotoPwdSetActivity() {
        Intent intent = new Intent(CheckMobileActivity.this, PwdSetActivity.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so Back from PwdSetActivity does
        // not return to the code step.
        finish();
    }
}
