/*
 * Shows a gift prompt with three choices, records which one the user picked as a named click
 * action and then closes. Two of the choices also open WeChat login before the screen finishes.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;

public class GiftActivity extends BaseActivity {

    public Button btn_gift;
    public TextView btn_login;
    public TextView btn_skip;
    public ImageView iv_main;

    private String operate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);

        // Html.fromHtml renders the <u> tag, so the login text appears underlined.
        btn_login.setText(Html.fromHtml("<u>已有账号，直接登录</u>"));

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // operate is set before countAd because countAd reads the field rather than taking
                // an argument.
                operate = "BASE_Casually_Listen";
                countAd();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is started before countAd calls finish, so the new screen opens
                // while this one closes.
                gotoLogin();
                operate = "BASE_Login_login";
                countAd();
            }
        });

        btn_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoLogin();
                operate = "BASE_Login_Quick";
                countAd();
            }
        });

    }

    private void gotoLogin() {
        startActivity(new Intent(this, WXLoginActivity.class));
    }

    /**
     * Every button ends here, so the action is reported and the screen closes whichever choice is
     * made.
     */
    private void countAd() {
        ClickActionUtils.clickAction(operate);
        finish();
    }
    
}
