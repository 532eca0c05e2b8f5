/*
 * Runs the app's main screen with four tabs. The bottom tab bar swaps the home, category,
 * community and personal fragments inside one container, and the header bar and status bar are
 * recolored and rearranged for each tab. A round cover image shows the story cached under
 * "current_story_temp" and spins while PlayerService's static player is playing; it is refreshed
 * in onResume and whenever the "story_play_main" broadcast arrives. onCreate builds the views, the
 * receiver and the home fragment, fills the continue-listening line, then shows any cached push
 * dialog, whose tap routes through jtuisongGo to the screen named by the push type. Two back
 * presses within two seconds finish the activity.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.TuiSongDialog;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.util.CheckChineseOrEnglish;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.HistoryAndRecentActivity;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;
import com.sylario.app.huhu.activity.Personal.PersonalInfoDetailActivity;
import com.sylario.app.huhu.activity.Personal.ShopedThemeActivity;
import com.sylario.app.huhu.activity.record.AudioRecording;
import com.sylario.app.huhu.activity.record.MyAudioList;
import com.sylario.app.huhu.activity.setting.SettingActivity;
import com.sylario.app.huhu.activity.vipcoin.HuhuMoneyActivity;
import com.sylario.app.huhu.activity.vipcoin.VipThemeActivity;
import com.sylario.app.huhu.activity.CouponActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.fragment.BBSFragment;
import com.sylario.app.huhu.fragment.ClassifyFragment;
import com.sylario.app.huhu.fragment.HomeFragment;
import com.sylario.app.huhu.fragment.PersonalFragment;
import com.sylario.app.huhu.receiver.JPushBroadcastReceiver;
import com.sylario.app.huhu.service.PlayerService;
import com.sylario.app.huhu.webview.WebActivity;
import com.sylario.app.huhu.webview.WebviewActivity;
import com.sylario.app.huhu.youzan.H5ShopMall;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 主界面
 *
 */
public class HomeMainActivity extends BaseActivity {
    private ImageView main_img, main_img_pause, continue_img;
    private TextView continue_listening;
    private LinearLayout tv_main_linear, tv_dynamic_linear, tv_message_linear, tv_person_linear, home_header;
    private ImageView tv_main_img, tv_dynamic_img, tv_message_img, tv_person_img;
    private TextView tvMain, tvDynamic, tvMessage, tvPerson, main_header_footer_tv;
    /**
     * Starts as the cover image id, which matches no tab. The first tab tap, even on the already
     * visible home tab, therefore passes the check in tabClickListener and runs changeSelect and
     * changeFragment.
     */
    private int currentId = R.id.main_img;
    private HomeFragment mainFragment;
    private ClassifyFragment classFragment;
    private BBSFragment bbsFragment;
    private PersonalFragment personalFragment;
    private Animation rotate;
    /**
     * Action the receiver filters on; any broadcast with it makes the cover re-check the player
     * state.
     */
    private static final String UI_ACTION_PLAY_MAIN = "story_play_main";
    private HomeBroadcastReceiver homeBroadcastReceiver;
    private RelativeLayout header_title_leftLayout, header_title_rightLayout, header;  // 标题布局
    private Button header_title_leftBtutton1;        // 标题左边按钮
    private Button header_title_leftBtutton_listen;  // 标题左边按钮
    private Button header_title_leftBtutton_setting; // 标题左边按钮
    private Button header_title_rightBtutton1;       // 标题右边按钮
    private Button header_title_rightBtutton_msg;       // 标题右边按钮
    private ImageView header_title_center_img;       // 标题栏中间图片
    private TextView header_title_text;              // 页面中间标题
    private RoundedImageView main_bg;
    /**
     * Countdown that keeps the continue-listening hint visible for ten seconds after initView
     * starts it.
     */
    private TimeCount time;
    /**
     * Receives the reply to the getStoryInfo("1") request that onCreate sends when no current
     * story is cached. On message 1 it takes the "story_1" cache entry and copies it to
     * "current_story_temp", so later onResume calls find it. It then loads the entry's image into
     * the cover with a rounded transform of radius 60.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("story_1");
                if (map != null) {
                    GlobalBeans.cache.put("current_story_temp", map);
                    Glide.with(HomeMainActivity.this).load(map.get("image").toString()).placeholder(R.mipmap.load_default_yuan)
                            .transform(new GlideRoundTransform(HomeMainActivity.this.getApplicationContext(), 60)).into(main_img);
                }
            }
        }
    };
    /**
     * Shared by the continue-listening text, the cover image and the header buttons. A view id
     * with no case here falls through the switch and does nothing.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.continue_listening:
                    Intent intent_continue = new Intent(HomeMainActivity.this, PlayStoryMainActivity.class);
                    startActivity(intent_continue);
                    overridePendingTransition(R.anim.activity_open, R.anim.anim_no);
                    break;
                case R.id.main_img:
                    GlobalBeans.postUserTodo(HomeMainActivity.this, "index-play");//首页播放按钮
                    Intent intent_main = new Intent(HomeMainActivity.this, PlayStoryMainActivity.class);
                    startActivity(intent_main);
                    overridePendingTransition(R.anim.activity_open, R.anim.anim_no);
                    break;
                case R.id.header_title_leftBtutton_listen://最近收听、历史收听
                    GlobalBeans.postUserTodo(HomeMainActivity.this, "index-recent");//最近听过
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("btn_recent_listening", "btn_recent_listening");
                    intent.putExtras(bundle);
                    intent.setClass(getApplicationContext(), HistoryAndRecentActivity.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getApplicationContext(), "my_history", "最近收听");//主界面统计：最近收听
                    break;
                case R.id.header_title_leftBtutton_setting:
                    GlobalBeans.postUserTodo(HomeMainActivity.this, "my-setup");//设置
                    openActivity(SettingActivity.class);
                    break;
            }
        }

    };
    /**
     * Ignores taps on the tab that is already current, so re-tapping a tab neither re-posts its
     * tracking event nor commits another transaction.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() != currentId) {
                // The highlight is updated before the fragment switch, and currentId moves only
                // after both, so it names the tab last switched to.
                changeSelect(v.getId());
                changeFragment(v.getId());
                currentId = v.getId();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // The receiver is registered before anything else, so the cover can react to play-state
        // broadcasts as soon as the screen exists; onDestroy unregisters it.
        initHomeBroadcastReceiver();
        // initView must run before the listener wiring below, because it assigns the tab layouts
        // and header buttons those calls use.
        initView();
        // The home fragment is added directly rather than through changeFragment. As a result no
        // "index-index" event is posted, and the header keeps the layout initView gave it.
        mainFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, mainFragment).commit();
        //主界面点击事件
        tv_main_linear.setOnClickListener(tabClickListener);
        tv_dynamic_linear.setOnClickListener(tabClickListener);
        tv_message_linear.setOnClickListener(tabClickListener);
        tv_person_linear.setOnClickListener(tabClickListener);
        // 标题栏点击事件
        main_img = (ImageView) findViewById(R.id.main_img);
        main_img.setOnClickListener(titleClickListener);
        //创建动画
        rotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.main_img);
        //匀速
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        //检查版本
        if (UserBean.myInfoBean != null) {
            if (UserBean.myInfoBean.getSso_id() >= 1) {
                ApiManager.addScore(this, "login", "");    //计算积分
            }
            AppUtils.checkVersion(this, "appstart");
        }
        //初始化继续收听的那个开口文字
        HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
        // Without a cached current story, story 1 is requested so the handler can fill the cover,
        // and the hint text says nothing was heard last time.
        if (map == null) {
            ApiManager.getStoryInfo("1", handler);
            continue_listening.setText("您上次进来没有收听故事哦！");
        } else {
            String title = map.get("title").toString();
            // Titles judged Chinese are cut to 13 characters when longer than 13; other titles are
            // cut to 24 when longer than 25. For example, a 30-character English title becomes its
            // first 24 characters plus "...", 27 characters in all, while a 25-character title is
            // kept whole.
            if (CheckChineseOrEnglish.checkString(title).equals("chinese")) {
                if (title.length() > 13) {
                    title = title.substring(0, 13) + "...";
                }
            } else {
                if (title.length() > 25) {
                    title = title.substring(0, 24) + "...";
                }
            }
            continue_listening.setText("继续收听：" + title);
        }
        // Runs last, so any push dialog appears over a fully built screen.
        initPush();
    }

    /**
     * Binds the header, tab bar and hint views, and sets the home-tab header layout and selected
     * state. It also starts the hint countdown. Only onCreate calls it here.
     */
    public void initView() {
        header = (RelativeLayout) findViewById(R.id.header);
        header.setBackgroundColor(Color.parseColor("#ffffff"));
        // 中间标题
        header_title_center_img = (ImageView) findViewById(R.id.header_title_center_img);
        header_title_center_img.setVisibility(View.VISIBLE);
        // 首页顶部标题
        home_header = (LinearLayout) findViewById(R.id.home_header);
        // 左边标题
        header_title_leftLayout = (RelativeLayout) findViewById(R.id.header_title_leftLayout);
        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton_listen = (Button) findViewById(R.id.header_title_leftBtutton_listen);
        header_title_leftBtutton_listen.setVisibility(View.VISIBLE);
        // 右边标题
        header_title_rightLayout = (RelativeLayout) findViewById(R.id.header_title_rightLayout);
        header_title_rightBtutton1 = (Button) findViewById(R.id.header_title_rightBtutton1);

        header_title_rightBtutton_msg = (Button) findViewById(R.id.header_title_rightBtutton2);
        // 设置界面
        header_title_leftBtutton_setting = (Button) findViewById(R.id.header_title_leftBtutton_setting);
        //中间文字
        header_title_text = (TextView) findViewById(R.id.header_title_text);
        header_title_text.setVisibility(View.GONE);
        main_header_footer_tv = (TextView) findViewById(R.id.main_header_footer_tv);
        // setAlpha takes 0 to 255, so 15 leaves the footer background at about 6 percent opacity.
        // getBackground must return a background here, so the layout must give this view one.
        main_header_footer_tv.getBackground().setAlpha(15);
        //titlebar点击事件
        header_title_leftBtutton_setting.setOnClickListener(titleClickListener);
        header_title_rightBtutton_msg.setOnClickListener(titleClickListener);
        header_title_leftBtutton_listen.setOnClickListener(titleClickListener);
        //TabBar
        tvMain = (TextView) this.findViewById(R.id.tv_main);
        tvDynamic = (TextView) this.findViewById(R.id.tv_dynamic);
        tvMessage = (TextView) this.findViewById(R.id.tv_message);
        tvPerson = (TextView) this.findViewById(R.id.tv_person);
        tv_main_img = (ImageView) this.findViewById(R.id.tv_main_img);
        tv_dynamic_img = (ImageView) this.findViewById(R.id.tv_dynamic_img);
        tv_message_img = (ImageView) this.findViewById(R.id.tv_message_img);
        tv_person_img = (ImageView) this.findViewById(R.id.tv_person_img);
        tv_main_linear = (LinearLayout) this.findViewById(R.id.tv_main_linear);
        tv_dynamic_linear = (LinearLayout) this.findViewById(R.id.tv_dynamic_linear);
        tv_message_linear = (LinearLayout) this.findViewById(R.id.tv_message_linear);
        tv_person_linear = (LinearLayout) this.findViewById(R.id.tv_person_linear);

        // Marks the home tab selected to match the home fragment onCreate adds, since changeSelect
        // has not run yet.
        tvMain.setSelected(true);
        tv_main_img.setSelected(true);
        main_img_pause = (ImageView) findViewById(R.id.main_img_pause);
        // Ten seconds in total with a tick every second; each tick shows the hint again, and
        // onFinish hides it.
        time = new TimeCount(10000, 1000);
        time.start();
        continue_img = (ImageView) findViewById(R.id.continue_img);
        continue_listening = (TextView) findViewById(R.id.continue_listening);
        continue_listening.setOnClickListener(titleClickListener);
        main_bg = (RoundedImageView) findViewById(R.id.main_bg);
        // 状态栏颜色
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
        }

    }

    //Fragment切换
    private void changeFragment(int resId) {
        // Hides every fragment created so far, then shows or creates only the one for the tapped
        // tab, all in one transaction, so only that fragment is visible after the commit. Each
        // fragment is created on its first visit and kept afterward, so its state survives tab
        // switches. Each branch also sets the header background, status bar color, title and
        // button visibility, and posts a tracking event.
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);

        // The home branch restores the white header and status bar, the centre image and the
        // listen button on the left. The other tabs switch to the "#f7516d" header with a text
        // title.
        if (resId == R.id.tv_main_linear) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#ffffff"));
            }
            GlobalBeans.postUserTodo(this, "index-index");//首页标签
            header.setBackgroundColor(Color.parseColor("#ffffff"));
            home_header.setVisibility(View.VISIBLE);
            header_title_leftLayout.setVisibility(View.VISIBLE);
            header_title_rightLayout.setVisibility(View.GONE);
            header_title_leftBtutton1.setVisibility(View.GONE);
            header_title_leftBtutton_listen.setVisibility(View.VISIBLE);
            header_title_leftBtutton_setting.setVisibility(View.GONE);
            header_title_center_img.setVisibility(View.VISIBLE);
            header_title_text.setVisibility(View.GONE);
            //首页
            if (mainFragment == null) {
                mainFragment = new HomeFragment();
                transaction.add(R.id.main_container, mainFragment);
            } else {
                transaction.show(mainFragment);
            }
        } else if (resId == R.id.tv_dynamic_linear) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f7516d"));
            }
            GlobalBeans.postUserTodo(this, "index-cate");//分类标签
            header.setBackgroundColor(Color.parseColor("#f7516d"));
            home_header.setVisibility(View.VISIBLE);
            header_title_leftLayout.setVisibility(View.GONE);
            header_title_rightLayout.setVisibility(View.GONE);
            header_title_rightBtutton1.setVisibility(View.GONE);
            header_title_rightBtutton_msg.setVisibility(View.GONE);
            header_title_center_img.setVisibility(View.GONE);
            header_title_text.setText("分类");
            header_title_text.setVisibility(View.VISIBLE);
            //分类
            if (classFragment == null) {
                classFragment = new ClassifyFragment();
                transaction.add(R.id.main_container, classFragment);
            } else {
                transaction.show(classFragment);
            }
        } else if (resId == R.id.tv_message_linear) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f7516d"));
            }
            GlobalBeans.postUserTodo(this, "index-bbs");//社区标签
            header.setBackgroundColor(Color.parseColor("#f7516d"));
            home_header.setVisibility(View.VISIBLE);
            header_title_leftLayout.setVisibility(View.GONE);
            header_title_rightLayout.setVisibility(View.VISIBLE);
            header_title_rightBtutton1.setVisibility(View.GONE);
            header_title_rightBtutton_msg.setVisibility(View.GONE);
            header_title_center_img.setVisibility(View.GONE);
            header_title_text.setText("社区");
            header_title_text.setVisibility(View.VISIBLE);
            //社区
            if (bbsFragment == null) {
                bbsFragment = new BBSFragment();
                transaction.add(R.id.main_container, bbsFragment);
            } else {
                transaction.show(bbsFragment);
            }
        } else if (resId == R.id.tv_person_linear) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarCompat.setStatusBarColor(this, Color.parseColor("#f7516d"));
            }
            GlobalBeans.postUserTodo(this, "index-my");//我的标签
            header.setBackgroundColor(Color.parseColor("#f7516d"));
            home_header.setVisibility(View.VISIBLE);
            header_title_text.setText("个人中心");
            header_title_text.setVisibility(View.VISIBLE);
            header_title_leftLayout.setVisibility(View.VISIBLE);
            header_title_leftBtutton1.setVisibility(View.GONE);
            header_title_leftBtutton_listen.setVisibility(View.GONE);
            header_title_leftBtutton_setting.setVisibility(View.VISIBLE);

            header_title_rightLayout.setVisibility(View.VISIBLE);
            header_title_rightBtutton1.setVisibility(View.GONE);
            header_title_rightBtutton_msg.setVisibility(View.GONE);
            header_title_center_img.setVisibility(View.GONE);
            if (personalFragment == null) {
                personalFragment = new PersonalFragment();
                transaction.add(R.id.main_container, personalFragment);
            } else {
                transaction.show(personalFragment);
            }
        }
        // A resId that matches no tab still commits, leaving every fragment hidden;
        // tabClickListener only passes the four tab layout ids.
        transaction.commit();
    }

    //隐藏已有fragment
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs never visited, since fragments are only created on a tab's
        // first visit.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (classFragment != null) {
            transaction.hide(classFragment);
        }
        if (bbsFragment != null) {
            transaction.hide(bbsFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    //选中颜色
    private void changeSelect(int resId) {
        // Clears all eight text and icon selections before setting the chosen pair, so only one
        // tab looks selected; an unknown id leaves all eight cleared.
        tvMain.setSelected(false);
        tv_main_img.setSelected(false);
        tvDynamic.setSelected(false);
        tv_dynamic_img.setSelected(false);
        tvMessage.setSelected(false);
        tv_message_img.setSelected(false);
        tvPerson.setSelected(false);
        tv_person_img.setSelected(false);
        switch (resId) {
            case R.id.tv_main_linear:
                tvMain.setSelected(true);
                tv_main_img.setSelected(true);
                break;
            case R.id.tv_dynamic_linear:
                tvDynamic.setSelected(true);
                tv_dynamic_img.setSelected(true);
                break;
            case R.id.tv_message_linear:
                tvMessage.setSelected(true);
                tv_message_img.setSelected(true);
                break;
            case R.id.tv_person_linear:
                tvPerson.setSelected(true);
                tv_person_img.setSelected(true);
                break;
            default:
                break;
        }
    }

    //初始化广播接收者
    private void initHomeBroadcastReceiver() {
        // The receiver is registered on the activity, so it gets broadcasts only between this call
        // in onCreate and the unregister call in onDestroy.
        homeBroadcastReceiver = new HomeBroadcastReceiver();
        IntentFilter intfilter = new IntentFilter();
        intfilter.addAction(UI_ACTION_PLAY_MAIN);
        registerReceiver(homeBroadcastReceiver, intfilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(homeBroadcastReceiver);  // 取消广播接收者
    }

    /**
     * Redraws the cover from the cached current story each time the screen returns, so a story
     * picked elsewhere shows here; with nothing cached the cover is left as it was. While the
     * player is playing, the cover spins and the pause overlay and background are hidden. With no
     * player at all, the background is shown in any case.
     */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> map = (HashMap<String, Object>) mcache.getAsObject("current_story_temp");
        if (map != null) {
            Glide.with(this).load(map.get("image")).transform(new GlideRoundTransform(this.getApplicationContext(), 60))
                    .error(R.mipmap.load_default_yuan).placeholder(R.mipmap.load_default_yuan).into(main_img);
            if (PlayerService.mMediaPlayer != null) {
                if (PlayerService.mMediaPlayer.isPlaying()) {
                    main_img.setAnimation(rotate);
                    rotate.start();
                    main_img_pause.setVisibility(View.GONE);
                    main_bg.setVisibility(View.GONE);
                } else {
                    // Clearing only happens once the rotation has started, so on a screen whose
                    // cover never spun, the overlay and background keep their layout defaults.
                    if (rotate.hasStarted()) {
                        main_img.clearAnimation();
                        main_img_pause.setVisibility(View.VISIBLE);
                        main_bg.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (rotate.hasStarted()) {
                    main_img.clearAnimation();
                    main_img_pause.setVisibility(View.VISIBLE);
                    main_bg.setVisibility(View.VISIBLE);
                }
                main_bg.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Tells the JPush SDK that this activity left the foreground.
        JPushInterface.onPause(this);
    }

    /**
     * Keeps the cover's spin in step with the player when a "story_play_main" broadcast arrives.
     * Unlike onResume, it leaves the pause overlay and background untouched, and it does nothing
     * when no player exists.
     */
    private class HomeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PlayerService.mMediaPlayer != null) {
                if (PlayerService.mMediaPlayer.isPlaying()) {
                    main_img.setAnimation(rotate);
                    rotate.start();
                } else {
                    if (rotate.hasStarted()) {
                        main_img.clearAnimation();
                    }
                }
            }
        }
    }

    /**
     * 创建 倒计时 类
     */
    class TimeCount extends CountDownTimer {

        /**
         * Both durations are in milliseconds, as CountDownTimer takes them; initView passes 10000
         * and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {  // 计时完毕时触发
            // Hides both hint views at the end; nothing restarts the timer here, so the hint stays
            // hidden from then on.
            continue_listening.setVisibility(View.GONE);
            continue_img.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows both hint views again on every tick, so they stay visible for the whole
            // countdown.
            continue_listening.setVisibility(View.VISIBLE);
            continue_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Time of the last back press that only showed the toast. Starting at 0 makes the first press
     * always take the toast branch, since the current time is far above 2000 ms.
     */
    private long firstTime = 0;//判断第二次点击后退的时间

    /*****
     * 响应返回事件
     ******/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the previous toast shows the toast again and
        // restarts the window; a press within the window finishes the activity. For example,
        // presses at t and t+1500 ms finish, while presses at t and t+2500 ms only toast twice.
        // Both paths return true, so the default back handling never runs; other keys go to the
        // superclass.
        boolean flag = false;

        // 判断是否为退出键被按下
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 距上次点击返回按钮超过2秒
            if (System.currentTimeMillis() - firstTime > 2000) {
                // 不进行退出操作，修改第一次点击时间为本次点击的时间
                Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
            }
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public void initPush() {
        // Reads a push payload cached under "alert". If one is present, it shows the payload's
        // "openimage" in TuiSongDialog; tapping the image closes the dialog and routes by
        // "opentype" and "openvar" through jtuisongGo. With no cached payload, nothing is shown.
        final HashMap<String, String> alert = (HashMap<String, String>) GlobalBeans.cache.getAsObject("alert");
        if (alert != null) {
            final TuiSongDialog jPushDialog = new TuiSongDialog(this);
            // Calling toString on this value requires "openimage" to be in the map; a missing key
            // throws NullPointerException.
            jPushDialog.showTsDialog(alert.get("openimage").toString());
            jPushDialog.tuisong_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jPushDialog.dialog.cancel();
                    jtuisongGo(HomeMainActivity.this, alert.get("opentype"), alert.get("openvar"));
                }
            });
        }
    }


    //极光跳转
    public void jtuisongGo(Context mcontext, String opentype, String openvar) {
        // Removes the push keys from the cache before routing. Each opentype has its own if, so an
        // unknown type opens nothing, and opentype must not be null since equals is called on it.
        // FLAG_ACTIVITY_NEW_TASK on every intent lets mcontext be a context that is not an
        // Activity.
        GlobalBeans.cache.remove("push_opentype");
        GlobalBeans.cache.remove("push_openvar");
        GlobalBeans.cache.remove("push_opentype1");
        GlobalBeans.cache.remove("push_openvar1");
        GlobalBeans.cache.remove("push_openimage1");
        L.i("456789");
        // Stories are fetched first; openstory picks the player or video screen once the info
        // arrives.
        if (opentype.equals("story")) {//推送直接打开音频
            openstory(mcontext, openvar);
        }
        if (opentype.equals("theme")) {//免费主题
            // The "theme" and "viptheme" routes pass the id as "cate_id", while "cate" passes it
            // as "openvar"; all three send it inside the "post_info" map.
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("cate_id", openvar);
            Intent i = new Intent(mcontext, StoryUiActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("post_info", info);
            i.putExtras(bundle);
            mcontext.startActivity(i);
        }
        if (opentype.equals("cate")) {//分类
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("openvar", openvar);
            Intent intent = new Intent();
            intent.setClass(mcontext, ThemeUiActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("post_info", info);
            intent.putExtras(bundle);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("viptheme")) {//vip主题
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put("cate_id", openvar);
            Intent intent = new Intent();
            intent.setClass(mcontext, VipThemeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putSerializable("post_info", info);
            intent.putExtras(bundle);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("shopedTheme")) {//已购买的主题
            Intent intt = new Intent(mcontext, ShopedThemeActivity.class);
            intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intt);
        }
        if (opentype.equals("huhuCoin")) {//呼呼币
            Intent intt = new Intent(mcontext, HuhuMoneyActivity.class);
            intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intt);
        }
        if (opentype.equals("coupon")) {//优惠券
            Intent intt = new Intent(mcontext, CouponActivity.class);
            intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intt);
        }
        // The shop route passes the address under "URL" along with a fixed title. "link" and
        // "help" both pass it as "url" but open different activities.
        if (opentype.equals("shop")) {//商城
            Intent intent = new Intent();
            intent.setClass(mcontext, H5ShopMall.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("URL", openvar);
            intent.putExtra("title", "呼呼商城");
            mcontext.startActivity(intent);
        }
        if (opentype.equals("link")) {//url
            Intent intent = new Intent(mcontext, WebviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", openvar);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("help")) {//帮助中心
            Intent intent = new Intent(mcontext, WebActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", openvar);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("record")) {//录音
            Intent intent = new Intent(mcontext, AudioRecording.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("recordList")) {//录音列表
            Intent intt = new Intent(mcontext, MyAudioList.class);
            intt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // "no" gives mid 0; any other openvar must parse as an int, so "42" gives mid 42, and
            // a non-numeric value throws NumberFormatException.
            if (openvar.equals("no")) {
                intt.putExtra("mid", 0);
            } else {
                intt.putExtra("mid", Integer.parseInt(openvar));
            }
            mcontext.startActivity(intt);
        }
        if (opentype.equals("personInfo")) {//个人信息
            L.i("个人信息");
            Intent intent = new Intent(mcontext, PersonalInfoDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
        }
        if (opentype.equals("setting")) {//设置
            L.i("设置界面");
            Intent intent = new Intent(mcontext, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mcontext.startActivity(intent);
        }

    }

    //直接打开音频接口
    public void openstory(final Context mcontext, final String openvar) {
        // Requests story info for openvar and returns at once; nothing opens until the handler
        // gets message 1. The handler then reads the cached "story_"+openvar entry and opens the
        // audio player or the video screen, depending on the filename extension.
        HashMap<String, Object> map = new HashMap<String, Object>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    HashMap<String, Object> info = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("story_" + openvar);
                    // The extension is taken from the last dot, e.g. "a/b/story.mp3" gives ".mp3";
                    // the filename must contain a dot, since substring(-1) throws. The comparison
                    // is case-sensitive, so ".MP3" or any extension other than ".mp3" and ".mp4"
                    // opens nothing.
                    String filename = info.get("filename").toString().substring(info.get("filename").toString().lastIndexOf("."));
                    if (filename.equals(".mp3")) {
                        // Before switching audio, the current player position is saved under the
                        // cached current story's id followed by its title. For example, id 7 and
                        // title "Moon" give the key "7Moon".
                        if (PlayerService.mMediaPlayer != null) {
                            HashMap<String, Object> map = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
                            if (map != null) {
                                String key = map.get("id").toString() + map.get("title").toString();
                                GlobalBeans.cache.put(key, PlayerService.mMediaPlayer.getCurrentPosition());
                            }
                        }
                        L.i(".mp3:" + info);
                        Intent intent = new Intent();
                        intent.setClass(mcontext, PlayStoryMainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("post_info", info);
                        intent.putExtras(bundle);
                        mcontext.startActivity(intent);
                    }
                    if (filename.equals(".mp4")) {
                        L.i(".mp4:" + info);
                        Intent intent = new Intent();
                        intent.setClass(mcontext, VideoUiActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("post_info", info);
                        intent.putExtras(bundle);
                        mcontext.startActivity(intent);
                    }
                }
            }

        };
        ApiManager.getStoryInfo(openvar, handler);
        L.i("story" + map.toString());
    }
}
