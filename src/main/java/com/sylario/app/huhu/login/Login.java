package com.sylario.app.huhu.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylario.app.huhu.tools.ConnectionManager;

/**
 * The oldest version's sign-in entry: sign in with phone and password, or register. thisActivity
 * is the entry while it is open (the later steps show their pop-ups over it).
 */
public class Login extends ConnectionManager {

    public static Activity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        thisActivity = this;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        Button login = new Button(this);
        login.setText("手机号登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, LoginingActivity2.class));
            }
        });
        Button register = new Button(this);
        register.setText("注册");
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, RegisterActivity.class));
            }
        });
        page.addView(login);
        page.addView(register);
        setContentView(page);
    }

    /** Leaving without signing in: the screen that sent the user here backs out too. */
    @Override
    public void onBackPressed() {
        isloginBack = true;
        super.onBackPressed();
    }
}
