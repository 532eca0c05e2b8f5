/*
 * Screen with a phone field and a send-code button. Tapping the button checks the typed number
 * against a pattern. On a match it starts a 60-second countdown that locks the button, then
 * restores it as a resend button. No request is sent from this class.
 */
package com.sylario.app.huhu.activity.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginChangeBindingsActivity extends BaseActivity {
    private TextView header_title_text;
    private Button header_title_leftBtutton1;
    private EditText text_phone;
    private EditText text_key;
    private TextView login_yzm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_change_bindings);
        initView();
        setOnClick();
    }

    public void initView() {
        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setText("更换绑定手机号");
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        text_phone = (EditText) findViewById(R.id.text_phone);
        text_key = (EditText) findViewById(R.id.text_key);
        login_yzm = (TextView) findViewById(R.id.login_yzm);

    }

    private void setOnClick() {
        login_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepts a 1, then 3, 7, 5 or 8, then nine more digits. Because isMatchered uses
                // find(), the match may sit anywhere in the trimmed text. A failure is only
                // logged.
                if (isMatchered("[1][3758]\\d{9}", text_phone.getText().toString().trim())) {
                    L.i("验证成功");
                    // Runs for 60,000 ms with a tick every 1,000 ms. A new timer is created on
                    // every successful tap.
                    TimeCount time = new TimeCount(60000, 1000);//构造CountDownTimer对象
                    time.start();
                } else {
                    L.i(text_phone.getText().toString().trim());
                    L.i("验证失败");
                }
            }
        });
        header_title_leftBtutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Compiles the pattern on each call and returns true if any part of input matches, not only
     * the whole of it.
     */
    public static boolean isMatchered(String patternStr, CharSequence input) {
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(input);
        // 　查找字符串中是否有匹配正则表达式的字符/字符串
        return matcher.find();
    }
    /**
     * Declared as an inner class so its callbacks can reach login_yzm. The button stays
     * unclickable from the first tick until onFinish.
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
            // Integer division drops the fraction, so 59,400 ms left shows as 59.
            login_yzm.setText(millisUntilFinished / 1000 + "秒后重发");
            login_yzm.setTextColor(Color.parseColor("#888888"));
            login_yzm.setBackgroundResource(R.drawable.bg_radius_25dp_border_888888);
        }
    }
}
