/*
 * Logs in with a phone number and a password. Two watchers share the PHONE_NUM and PWD_NUM
 * lengths, so each can recolour the login button from the other field's latest value. The button
 * turns blue only when the phone field holds exactly 11 characters and the password field is not
 * empty. On login the code trims both inputs, rejects empty ones, hashes the password with MySHA
 * and calls LoginModel.LoginInMobile with an empty code. The reply message chooses the next step:
 * "seting" opens SexAndAgeActivity, and "login" may open the shop page and then closes the login
 * screens.
 */
package com.sylario.app.huhu.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.MySHA;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.HuhuShopActivity;
import com.sylario.app.huhu.activity.SexAndAgeActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.LoginModel;
import com.sylario.app.widget.view.CustomeEditText;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;

public class PwdLoginActivity extends BaseActivity {

    @BindView(R.id.header_title_big)
    public TextView header_title_big;

    @BindView(R.id.etext_mobile)
    public CustomeEditText etext_mobile;
    @BindView(R.id.text_pwd_login)
    public TextView text_pwd_login;
    @BindView(R.id.etext_key)
    public CustomeEditText etext_key;
    @BindView(R.id.img_clear)
    public ImageView img_clear;

    /**
     * PHONE_NUM and PWD_NUM are written only by the watchers and start at 0, so the button stays
     * gray until both fields have been typed in.
     */
    private int PHONE_NUM = 0;
    private int PWD_NUM = 0;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_pwd_login);
        initView();
    }

    private void initView() {
        header_title_big.setText("密码登录");
        //设置全局变量为true，标记来自登录页面
        BaseApp.FROM_LOGIN_ACTIVITY = true;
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
                //获取手机号输入框的长度
                PHONE_NUM = s.length() + 0;
                // The button is reset to gray first and turned blue only if both conditions hold.
                // With 11 phone characters and an empty password, the clear icon shows but the
                // button stays gray.
                text_pwd_login.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                //当前手机号输入框的长度=11位时
                if (PHONE_NUM == 11) {
                    //显示输入框清除内容按钮
                    img_clear.setVisibility(View.VISIBLE);
                    //当前密码输入框的长度>0时
                    if (PWD_NUM > 0) {
                        text_pwd_login.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                    }
                } else {
                    img_clear.setVisibility(View.GONE);
                }
            }
        };
        etext_mobile.addTextChangedListener(textWatcher);
        //注册了输入框文字改变监听事件
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //获取密码输入框的长度
                PWD_NUM = s.length() + 0;
                //当前密码输入框的长度>0时并且当前手机号输入框的长度=11时
                if (PWD_NUM > 0 && PHONE_NUM == 11) {
                    text_pwd_login.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                } else{
                    text_pwd_login.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                }
            }
        };
        etext_key.addTextChangedListener(tw);
    }


    @OnClick({R.id.header_back,  R.id.img_clear,  R.id.text_pwd_login})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.img_clear:
                //清除输入框文字内容
                etext_mobile.setText("");
                //清除按钮消失
                img_clear.setVisibility(View.GONE);
                break;
            case R.id.text_pwd_login:
                //进行密码登录
                pwdLogin();
                break;
        }
    }

    /**
     * 密码登录
     */
    private void pwdLogin() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            //网络不可用，提示错误
            T.showShort(PwdLoginActivity.this, BaseApp.NetWorkStateNo);
            return;
        }
        //输入的手机号
        String mobileNum = etext_mobile.getText().toString().trim();
        //输入的密码
        String password = etext_key.getText().toString().trim();
        //手机号码或者密码为空，提示错误
        if (mobileNum.isEmpty()||password.isEmpty()) {
            T.showShort(PwdLoginActivity.this, "请输入手机号和密码");
            return;
        }

        LoginModel loginModel = new LoginModel(this);
        // The code slot is empty and the password goes as a MySHA digest rather than as plain
        // text. PwdSetActivity hashes with the same function, so a password set there matches
        // here.
        loginModel.LoginInMobile(mobileNum, "", MySHA.encode(password), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                //将手机号与密码框中内容清空
                etext_mobile.setText("");
                etext_key.setText("");
                //清除按钮消失
                img_clear.setVisibility(View.GONE);
                //设置当前登录方式
                SessionUtil.setLoginType(Contexts.LOGIN_TYPES[0]);
                //model为设置性别年龄
                if (event.getmMsg().equals("seting")) {
                    L.i("设置用户性别年龄");
                    //登录成功，将设置属性为手机登录
                    SPUtils.setParam(BaseApp.context, "login", "mobile");
                    //跳转至设置性别年龄页面
                    Intent intent = new Intent(PwdLoginActivity.this, SexAndAgeActivity.class);
                    startActivity(intent);
                } else if (event.getmMsg().equals("login")){
                    L.i("登录成功");
                    //登录成功，将设置属性为手机登录
                    SPUtils. setParam(BaseApp.context, "login", "mobile");
                    // The stored shop URL defaults to an empty string, and then no shop page is
                    // opened.
                    String hhsc_url = SPUtils.getParam(BaseApp.context, "hhsc_url", "").toString();
                    if(!TextUtils.isEmpty(hhsc_url)){
                        HashMap user_map = BaseApp.getUser_2();
                        Intent intent_hhsc = new Intent(BaseApp.context, HuhuShopActivity.class);
                        // The sso_id from BaseApp.getUser_2() and fixed os and version values are
                        // joined with '&'. For example, "u?a=1" becomes
                        // "u?a=1&ssoid=<id>&os=android&version=6".
                        String l = hhsc_url+"&ssoid="+user_map.get("sso_id").toString()+"&os=android&version=6";
                        intent_hhsc.putExtra("URL",l);
                        intent_hhsc.putExtra("title", "呼呼商城");
                        startActivity(intent_hhsc);
                    }
                    // The password, WeChat and main login screens are closed through
                    // ActivityManager, so the shop activity started just above is not among the
                    // screens closed.
                    ActivityManager.getAppManager().finishActivity(LoginActivity.class);
                    ActivityManager.getAppManager().finishActivity(PwdLoginActivity.class);
                    ActivityManager.getAppManager().finishActivity(WXLoginActivity.class);
                }
            }

            @Override
            public void onException(String errorMsg) {
                //发生异常，清空密码输入框，使用户重新输入
                etext_key.setText("");
            }
        });
    }
}
