/*
 * Splash screen. onCreate sets up the app-wide WeChat api and HTTP client, then asks the presenter
 * to start. The presenter calls back into initMainLogo, initMainTime and initMainImage. The
 * countdown and a tap on the splash image both end in goHome(), which opens HomeActivity and
 * finishes this screen. A tap may also open a target page through GoActivity.
 */
package com.sylario.app.huhu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.OkHttpPost;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.presenter.ActMainPresenter;
import com.sylario.app.huhu.mvp.view.ActMainView;

import java.util.HashMap;

/**
 * 启动页：启动配置、登录校验、首页数据加载完成后倒计时进入首页
 */
public class MainActivity extends BaseMvpActivity<ActMainView, ActMainPresenter> implements ActMainView {

    public ImageView img_main;
    public TextView text_time;
    public ImageView img_main_logo;
    public ImageView img_logo;
    public ImageView img_360_logo;

    /**
     * 倒计时秒数
     */
    private static final int MAIN_TIME = 3;

    /**
     * Created by initMainTime. It is cancelled in goHome and onDestroy so that onFinish cannot
     * fire after the screen has left.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set by the first goHome() call, so the timer finishing and an image tap cannot both start
     * HomeActivity.
     */
    private boolean isGoHome = false;
    /**
     * 启动图点击跳转的参数，按ActMainPresenter传入的顺序保存
     */
    private HashMap<String, Object> startMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseApp only keeps the context and the cache; the services, receivers, swipe-back helper
        // and WeChat api are made by initAll() (through getWxApi()), and OkHttpUtils gets its
        // client from OkHttpPost.init(). Both must run before the base screen and the first request.
        BaseApp.getInstance().getWxApi();
        OkHttpPost.init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Passing true asks the presenter to begin its startup work; its results arrive through
        // the ActMainView callbacks below.
        mPresenter.onCreate(true);
    }

    @Override
    protected ActMainPresenter createPresenter() {
        return new ActMainPresenter(this);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public void initMainLogo() {
        img_main_logo.setVisibility(View.VISIBLE);
        img_logo.setVisibility(View.VISIBLE);
        //360渠道显示首发标识
        if ("360".equals(ManifestUtils.getMetaData(this, "UMENG_CHANNEL"))) {
            img_360_logo.setVisibility(View.VISIBLE);
        } else {
            img_360_logo.setVisibility(View.GONE);
        }
        text_time.setVisibility(View.GONE);
    }

    @Override
    public void initMainTime() {
        text_time.setVisibility(View.VISIBLE);
        text_time.setText(MAIN_TIME + "");
        // 3 seconds total with one tick per second. For example, with 1999 ms left onTick shows
        // 1999/1000+1 = 2, and with 999 ms left it shows 1. The +1 keeps the display from reaching
        // 0 before onFinish.
        countDownTimer = new CountDownTimer(MAIN_TIME * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                text_time.setText((millisUntilFinished / 1000 + 1) + "");
            }

            @Override
            public void onFinish() {
                text_time.setText("0");
                // Leaves for the home screen when the count ends, unless a tap already did.
                goHome();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void initMainImage(String image_url, String jump, String jumpId, String showtineI, String startT, String endT, String cacheTime) {
        // The presenter passes opentype, openvar, ispresent, label, group_label and islogin in
        // these places; GoActivity reads label/group_label for statistics and islogin for its
        // login gate.
        startMap.put("opentype", jump == null ? "" : jump);
        startMap.put("openvar", jumpId == null ? "" : jumpId);
        startMap.put("label", startT == null ? "" : startT);
        startMap.put("group_label", endT == null ? "" : endT);
        startMap.put("islogin", cacheTime == null ? "" : cacheTime);
        // Without an image there is no click listener. The countdown alone then leads home, while
        // startMap still holds the values.
        if (image_url == null) {
            return;
        }
        Glide.with(this).load(image_url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(img_main);
        //点击启动图进入对应页面
        img_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Safe to call toString() here because every key was stored with "" in place of
                // null.
                String opentype = startMap.get("opentype").toString();
                String openvar = startMap.get("openvar").toString();
                // Taps do nothing when there is no target type, no target value, or a target value
                // of "0". In those cases the countdown continues.
                if (opentype.isEmpty() || openvar.isEmpty() || openvar.equals("0")) {
                    return;
                }
                goHome();
                // This screen is finishing, so the page opens from the application context (GoActivity
                // adds FLAG_ACTIVITY_NEW_TASK) above the home screen.
                GoActivity.startActivity(getApplicationContext(), startMap);
            }
        });
    }

    /**
     * 进入首页，只进入一次
     */
    private void goHome() {
        // A second call returns at once. This matters because the timer's onFinish and a tap can
        // both arrive.
        if (isGoHome) {
            return;
        }
        isGoHome = true;
        // Cancelling stops a later onFinish from calling goHome again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running timer from calling goHome after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
