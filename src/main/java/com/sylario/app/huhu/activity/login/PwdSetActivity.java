/*
 * Sets a new login password. A watcher records the password length and turns the OK button blue
 * once six or more characters are typed. The eye icon switches the field between hidden and
 * visible input types and keeps the cursor at the end. The OK tap closes the keyboard, checks the
 * network and the minimum length, and sends the MySHA digest of the password under "password"
 * through UserModel.upDateUserData. The screen closes on success.
 */
package com.sylario.app.huhu.activity.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.MySHA;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.UserModel;
import com.sylario.app.widget.view.SwipeBackLayout.BGAKeyboardUtil;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

public class PwdSetActivity extends BaseActivity {
    @BindView(R.id.img_password_visibility)
    public ImageView img_password_visibility;
    @BindView(R.id.header_title_big)
    public TextView header_title_big;
    @BindView(R.id.text_btn_ok)
    public TextView text_btn_ok;

    @BindView(R.id.etext_key)
    public EditText etext_key;
    //记录当前输入的密码长度，初始值设置为0
    private int PWD_NUM = 0;
    //记录密码是否可见，初始值为false
    private boolean PWD_VISIBILITY = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_set);
        initView();
    }
    private void initView() {
        header_title_big.setText("设置登录密码");
        //注册输入框文字变化监听事件
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                //获取输入框中文字长度
                PWD_NUM = s.length();
                //内容长度>=6位时完成按钮显示为可用（蓝色）
                if (PWD_NUM >= 6) {
                    text_btn_ok.setBackground(getResources().getDrawable(R.drawable.common_blue_btn_click_selector));
                } else {
                    //输入长度<6位时，完成按钮为灰色不可用
                    text_btn_ok.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
                }
            }
        };
        //注册输入框文字变化监听事件，监听当前输入框内容长度变化
        etext_key.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.img_password_visibility, R.id.header_back, R.id.text_btn_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back:
                finish();
                break;
            case R.id.img_password_visibility:
                //切换密码可见状态
                initPasswordVisibility();
                break;
            case R.id.text_btn_ok:
                //点击完成按钮，提交新密码
                setPwd();
                break;
        }
    }

    /**
     * 切换输入框密码的显示状态(可见/不可见)
     */
    private void initPasswordVisibility() {
        if (PWD_VISIBILITY) {
            //密码不可见
            PWD_VISIBILITY = false;
            img_password_visibility.setImageDrawable(getResources().getDrawable(R.mipmap.mobile_password_invisible));
            //文本密码类型，内容隐藏
            etext_key.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            //密码可见
            PWD_VISIBILITY = true;
            img_password_visibility.setImageDrawable(getResources().getDrawable(R.mipmap.mobile_password_visible));
            //InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD密码可见
            etext_key.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        //设置输入框的光标位置，在字符串的末尾
        etext_key.setSelection(etext_key.getText().length());
    }


    /**
     * 设置新密码
     */
    private void setPwd() {
        //使输入的键盘消失
        BGAKeyboardUtil.closeKeyboard(this);
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            //网络不可用，提示错误
            T.showShort(PwdSetActivity.this, BaseApp.NetWorkStateNo);
            return;
        }
        String password = etext_key.getText().toString().trim();
        // Only a minimum of 6 trimmed characters is checked here. "  abc12 " trims to 5 characters
        // and is rejected.
        if (password.isEmpty()|| password.length()<6) {
            T.showShort(PwdSetActivity.this, "请输入6-16位数字或字母");
            return;
        }
        //提交新密码
        submitPwd(password);
    }


    /**
     * 提交新密码
     */
    private void submitPwd(String password) {
        Map<String, String> src = new HashMap<>();
        // Only the digest is sent, made with the same MySHA.encode that PwdLoginActivity applies
        // at login.
        src.put("password", MySHA.encode(password));
        UserModel userModel = new UserModel(PwdSetActivity.this);
        userModel.upDateUserData(src, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // CheckMobileActivity already finished itself when it opened this screen, so
                // finishing here does not return to the code step.
                finish();
            }

            // On failure the screen and the typed password stay as they are, and this callback
            // shows no message.
            @Override
            public void onException(String errorMsg) {

            }
        });
    }
}
