/*
 * Phone-number verification screen with two modes. It finishes a third-party sign-in when the
 * intent carries "jsonXmQqWx", and it rebinds the account's mobile number when "type" is
 * "bangding". Typing 11 characters enables the send-code button. A valid number then starts a
 * 60-second countdown and calls ApiManager.getYZM. Confirming with a code calls changebindmobile
 * in rebinding mode and gotoLogin otherwise, and both report back through mhander, which shows a
 * toast and closes the screen.
 */
package com.sylario.app.huhu.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.TsDialogWhite;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.util.StatusBarUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.webview.WebviewActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

//  手机验证界面
public class LoginVerificationPhoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout header;
    private TextView header_title_text;
    private Button header_title_leftBtutton1;
    private LinearLayout login_xieyi_linear;
    private ImageView login_xieyi_icon;
    private TextView login_xieyi_tv;
    private TextView login_yz_phone;
    private EditText text_phone;
    private EditText text_key;
    private TextView login_yzm;
    /**
     * Toggled between 1 and 2 by taps on login_xieyi_linear.
     */
    private int xieyi = 1;
    private TsDialogWhite tsDialog;
    /**
     * Empty unless the intent sets it. Only "bangding" changes behaviour here.
     */
    private String type = "";
    private String jsonStr;
    /**
     * Set only when the send-code button is tapped. Confirmation therefore uses the number a code
     * was requested for, not the field's current text.
     */
    private String phone = "";
    private String code= "";
    /**
     * Comes from the "sso_plat" extra and is saved as the last login type after registration.
     * gotoLogin instead reads sso_plat from jsonStr.
     */
    private String sso_plat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_verification_phone);
        StatusBarUtils.setWindowStatusBarColor(this, "#ffabb9");
        if (getIntent() != null) {
            if (getIntent().hasExtra("jsonXmQqWx")) {
                type = "login";
                jsonStr = getIntent().getStringExtra("jsonXmQqWx");
                sso_plat = getIntent().getStringExtra("sso_plat");
            }
            // This is checked after the jsonXmQqWx extra, so an explicit "type" overrides "login".
            if (getIntent().hasExtra("type")) {
                type = getIntent().getStringExtra("type");
            }
        }
        initView();
        setOnClick();
        // Rebinding mode hides the agreement row and relabels the confirm button and the title. It
        // runs after initView, which set the default title.
        if (type.equals("bangding")) {
            login_xieyi_linear.setVisibility(View.GONE);
            login_yz_phone.setText("确定");
            header_title_text.setText("更换绑定手机号");
        }
    }

    public void initView() {
        header = (RelativeLayout) findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor("#ffabb9"));
        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setText("验证手机号");
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton1.setVisibility(View.VISIBLE);
        login_xieyi_linear = (LinearLayout) findViewById(R.id.login_xieyi_linear);
        login_xieyi_icon = (ImageView) findViewById(R.id.login_xieyi_icon);
        login_xieyi_tv = (TextView) findViewById(R.id.login_xieyi_tv);
        text_phone = (EditText) findViewById(R.id.text_phone);
        text_key = (EditText) findViewById(R.id.text_key);
        login_yzm = (TextView) findViewById(R.id.login_yzm);
        login_yz_phone = (TextView) findViewById(R.id.login_yz_phone);
        tsDialog = new TsDialogWhite(this);
        text_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters makes the send-code button clickable. Any other length
                // greys it out and makes it unclickable.
                if (editable.length() == 11) {
                    login_yzm.setTextColor(Color.parseColor("#F7516D"));
                    login_yzm.setClickable(true);
                    login_yzm.setBackgroundResource(R.drawable.login_bg_border_red);
                } else {
                    login_yzm.setClickable(false);
                    login_yzm.setTextColor(Color.parseColor("#888888"));
                    login_yzm.setBackgroundResource(R.drawable.bg_radius_25dp_border_888888);
                }
            }
        });
    }

    private void setOnClick() {
        login_yzm.setOnClickListener(this);
        header_title_leftBtutton1.setOnClickListener(this);
        login_xieyi_linear.setOnClickListener(this);
        login_xieyi_tv.setOnClickListener(this);
        login_yz_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_yzm://发验证码
                phone = text_phone.getText().toString().trim();
                // The network check comes first, so with no connection neither the countdown nor
                // the request starts.
                if (!NetUtils.isConnected(LoginVerificationPhoneActivity.this)) {
                    Toast.makeText(LoginVerificationPhoneActivity.this, "当前没有网络连接，请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pattern needs a 1, then a digit from 3 to 9, then nine digits. Because
                // find() matches anywhere, the length test ties the match to the whole input. A 1,
                // a 3 and nine more digits passes, while the same with an extra digit does not.
                if (isMatchered("[1][3-9]\\d{9}", phone) && phone.length() == 11) {
                    L.i("验证成功");
                    TimeCount time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                    time.start();
                    //网络请求，发送验证码 的接口
                    Toast.makeText(LoginVerificationPhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                    ApiManager.getYZM(phone);

                } else {
                    tsDialog.showTsDialog("请输入正确的手机号");
                }
                break;
            case R.id.login_xieyi_tv://点击 用户协议
                Intent intent = new Intent(LoginVerificationPhoneActivity.this, WebviewActivity.class);
                intent.putExtra("url", "https://service.example/webapp/agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.login_yz_phone://点击 验证手机号
                code = text_key.getText().toString();
                // An empty field gives an empty string here, so it is caught before any request is
                // made.
                if (code==null||code.equals("")){
                    tsDialog.showTsDialog("验证码不能为空");
                }else {
                    // Rebinding sends the stored phone and this code. Any other mode builds the
                    // registration payload.
                    if (type.equals("bangding")){
                        ApiManager.changebindmobile(phone,code,mhander,this);
                    }else {
                        gotoLogin();
                    }
                }
                break;
            case R.id.login_xieyi_linear:// 用户协议
                if (xieyi == 1) {
                    xieyi = 2;
                    login_xieyi_icon.setImageResource(R.mipmap.login_xieyi_sel);
                } else {
                    xieyi = 1;
                    login_xieyi_icon.setImageResource(R.mipmap.login_xieyi_sel);
                }
                break;
            case R.id.header_title_leftBtutton1://左上角返回按钮
                // Outside rebinding mode, going back counts as a failed login: the event is
                // reported and a toast is shown before the screen finishes.
                if (!type.equals("bangding")){
                    GlobalBeans.postUserTodo(this,"register-clickback");
                    String str = "登录失败";
                    Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                }

                finish();
                break;
        }
    }

    /**
     * Builds one JSON object from the stored phone and code, the current user's uuid and the sso
     * fields copied from jsonStr, then posts it with Newmember_register. sso_unionid is optional.
     * The other keys must exist in jsonStr, or getString throws JSONException, which is only
     * printed. The request is still sent with whatever json1 holds, including when jsonStr is null
     * or empty.
     */
    public void gotoLogin() {
        JSONStringer json1 = new JSONStringer();
        if (jsonStr != null && !jsonStr.equals("")) {
            try {
                JSONObject jo = new JSONObject(jsonStr);

                json1.object();
                json1.key("mobile").value(phone);
                json1.key("code").value(code);
                json1.key("uuid").value(UserBean.myInfoBean.getUuId());
                json1.key("sso_plat").value(jo.getString("sso_plat"));
                json1.key("sso_uid").value(jo.getString("sso_uid"));
                if (jo.has("sso_unionid")) {
                    json1.key("sso_unionid").value(jo.getString("sso_unionid"));
                }
                json1.key("sso_icon").value(jo.getString("sso_icon"));
                json1.key("sso_nickname").value(jo.getString("sso_nickname"));
                json1.endObject();
                L.i("----" + json1.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        L.i("--***--" + json1.toString());
        ApiManager.Newmember_register(LoginVerificationPhoneActivity.this, json1.toString(),mhander);
    }

    /**
     * Handles ApiManager replies on the main thread. what 13 with obj "Newmember_register" is
     * treated as a successful registration, and what 15 as a successful rebind; both close the
     * screen. Other codes are ignored.
     */
    private Handler mhander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 13:
                    if (msg.obj.equals("Newmember_register")) {
                        // This sso_plat is the intent extra, which is null if the intent did not
                        // carry it.
                        GlobalBeans.cache.put("login_last_type", sso_plat);
                        Toast.makeText(LoginVerificationPhoneActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();

                    }
                    break;
                case 15:
                    Toast.makeText(LoginVerificationPhoneActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;

            }
        }
    };

    /**
     * Same helper as in LoginChangeBindingsActivity: it returns true if any part of input matches
     * the pattern.
     */
    public static boolean isMatchered(String patternStr, CharSequence input) {
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(input);
        // 　查找字符串中是否有匹配正则表达式的字符/字符串
        return matcher.find();
    }

    /**
     * Drives the send-code button: locked and showing the seconds left on each tick, then restored
     * as a resend button on finish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            login_yzm.setClickable(true);
            login_yzm.setText("重新获取");
            login_yzm.setTextColor(Color.parseColor("#F7516D"));
            login_yzm.setBackgroundResource(R.drawable.login_bg_border_red);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            login_yzm.setClickable(false);
            // Whole seconds by integer division, so 42,700 ms left shows as 42.
            login_yzm.setText(millisUntilFinished / 1000 + "秒后重发");
            login_yzm.setTextColor(Color.parseColor("#888888"));
            login_yzm.setBackgroundResource(R.drawable.bg_radius_25dp_border_888888);
        }
    }
}
