/*
 * Hosts the app's main screen, where a four-page ViewPager drives the tab bar and each page change
 * swaps the matching content fragment into the body layout. The swap works by hiding the previous
 * fragment and then adding or showing the target. The tab index in current and the back-to-top
 * flag are shared by the page listener, the tab broadcast receiver and backTop, which keeps the
 * tab bar and the visible fragment in step. A bottom mini player reads the static state of
 * PlayMusicService and opens PlayMusicActivity. It is redrawn on every resume and two seconds
 * after a story-changed broadcast. Start-up also handles deep-link data, a cached dialog, the HMS
 * connection and pausing playback on phone-call changes.
 */
package com.sylario.app.huhu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.adapter.BaseFrgAdapter;
import com.sylario.app.huhu.dialog.FissionDialog;
import com.sylario.app.huhu.dialog.newuser.NewUserShareSuccessDialog;
import com.sylario.app.huhu.fragment.CollectionFragment;
import com.sylario.app.huhu.fragment.HomeFragment;
import com.sylario.app.huhu.fragment.PersonFragment;
import com.sylario.app.huhu.fragment.TabNullFrgment;
import com.sylario.app.huhu.fragment.VIPFragment;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActHomePresenter;
import com.sylario.app.huhu.mvp.view.ActHomeView;
import com.sylario.app.huhu.service.PickerService;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.base.Utils.L;
import com.sylario.app.widget.view.CustomeTabLayout;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends BaseMvpActivity<ActHomeView, ActHomePresenter> implements ActHomeView {

    private static final String TAG = "HomeActivity";
    /**
     * The four content fragments are created once and reused: switchFragment adds each one on
     * first use and afterwards only hides or shows it.
     */
    private CollectionFragment collectionFragment = new CollectionFragment();
    private HomeFragment homeFragment = new HomeFragment();
    private VIPFragment vipFragment = new VIPFragment();
    private PersonFragment personFragment = new PersonFragment();
    public CustomeTabLayout tab;
    public ViewPager home_viewPager;
    /**
     * Whether the home tab shows its back-to-top state; backTop sets it, and it is reapplied when
     * the screen goes back to tab 0.
     */
    private boolean showBackTop = false;
    private BroadcastReceiveForJava receiver;
    private BroadcastReceiveForJava2 receiver2;
    private FragmentTransaction fragmentTransaction;
    /**
     * The fragment currently in layout_body; switchFragment hides it before showing the next one
     * and then replaces it with the target.
     */
    private Fragment fragment;
    private TextView redDot;
    /**
     * Index of the tab last marked selected, and the page the pager snaps back to when a guest is
     * refused the favorites tab.
     */
    private int current;
    /**
     * Marker inside deep-link data; everything after it is parsed as JSON by getCMD.
     */
    private String CUT_CHAR = "#hh:";
    /**
     * Time of the last back press in milliseconds, for the two-second exit window in onKeyDown.
     */
    private long firstTime = 0;
    private MyPhoneStateListener myPhoneStateListener;
    private TelephonyManager telephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        redDot = (TextView) findViewById(R.id.my_red_dot);

        mPresenter.onCreate();
        // The pager holds only empty placeholders so that swiping and the tab bar work; the real
        // content lives in layout_body and is swapped by switchFragment.
        List<Fragment> fm = new ArrayList<>();
        fm.add(TabNullFrgment.newInstance());
        fm.add(TabNullFrgment.newInstance());
        fm.add(TabNullFrgment.newInstance());
        fm.add(TabNullFrgment.newInstance());
        // Reads the launch intent's data; only a data string containing CUT_CHAR leads to
        // navigation through GoActivity.
        initScheme();
        initBroadCast();
        initBroadCast2();
        initHuawei();
        initPhoneState();
        // A limit above the page count keeps all four placeholder pages alive, so none is
        // recreated while swiping.
        home_viewPager.setOffscreenPageLimit(5);
        // Titles, unselected icons and selected icons are matched to the placeholder pages by
        // index.
        home_viewPager.setAdapter(new BaseFrgAdapter(getSupportFragmentManager(),
                new String[]{"主页", "收藏", "会员", "我的"},
                new Integer[]{R.mipmap.tab_home_off, R.mipmap.tab_collection_off, R.mipmap.tab_vip_off, R.mipmap.tab_person_off},
                new Integer[]{R.mipmap.tab_home_on, R.mipmap.tab_collection_on, R.mipmap.tab_vip_on, R.mipmap.tab_person_on, R.mipmap.tab_home_on},
                fm));

        tab.setViewPager(home_viewPager);
        home_viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                L.i("===============" + position);
                // Each page index maps to one content fragment; commitAllowingStateLoss lets the
                // swap go through even after the activity state has been saved.
                if (position == 0) {
                    setTabCurr(0);
                    switchFragment(homeFragment).commitAllowingStateLoss();
                }
                if (position == 1) {
                    // A guest cannot open favorites: the pager goes back to the previous tab,
                    // back-to-top is restored if that tab was home, and the login screen opens.
                    // Example: current 0 with showBackTop true, swipe to page 1 while logged out,
                    // and the result is page 0 with back-to-top shown.
                    if (!SessionUtil.isLogin()) {
                        home_viewPager.setCurrentItem(current);
                        if (current == 0 && showBackTop) {
                            tab.setBackTop(true);
                        }
                        Intent intent = new Intent(HomeActivity.this, WXLoginActivity.class);
                        startActivity(intent);
                    } else {
                        setTabCurr(1);
                        switchFragment(collectionFragment).commitAllowingStateLoss();
                    }
                }
                if (position == 2) {
                    setTabCurr(2);
                    switchFragment(vipFragment).commitAllowingStateLoss();
                }
                if (position == 3) {
                    setTabCurr(3);
                    switchFragment(personFragment).commitAllowingStateLoss();
                    // The person tab is also scrolled to its top each time it is selected.
                    if (personFragment != null) {
                        personFragment.goTop();
                    }
                }
            }
        });
        L.i("初始化首页！！！！！！！！！！！！！！！！！！！！！！！！");
        // Selecting page 0 on a pager already at page 0 does not fire onPageSelected, so current
        // is set and the home fragment is switched in directly here.
        home_viewPager.setCurrentItem(0);
        current = 0;
        switchFragment(homeFragment).commitAllowingStateLoss();

        // The FissionDialog is shown only when the cached dialog_fission map exists and its status
        // entry reads "1"; a missing map or status shows nothing.
        HashMap<String, Object> fissionHashMap = (HashMap<String, Object>) BaseApp.cache.getAsObject("dialog_fission");
        if (fissionHashMap != null) {
            if (fissionHashMap.get("status") != null && fissionHashMap.get("status").toString().equals("1")) {
                FissionDialog fissionDialog = new FissionDialog(HomeActivity.this);
                fissionDialog.showTsDialog(fissionHashMap);
            }
        }
    }

    /**
     * Connects to HMS and checks for an app update; both results are only logged, so neither
     * outcome changes the screen.
     */
    private void initHuawei() {
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                L.i("HMS connect end:" + rst);
            }
        });
        HMSAgent.checkUpdate(this, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                L.i("check app update" + rst);
            }
        });
    }

    /**
     * Keeps current in step with the tab bar and animates the selection only when it really
     * changes.
     */
    private void setTabCurr(int curr) {
        if (current != curr) {
            current = curr;
            tab.setSelectedAnim(current);
        }
    }

    private void initScheme() {
        // Any exception from parsing or navigation is printed and swallowed, so a malformed link
        // does not stop onCreate.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                String input = intent.getDataString();
                if (input != null && input.contains(CUT_CHAR)) {
                    GoActivity.startActivity(this, getCMD(input));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * URL-decodes the data string as UTF-8 and parses the text after CUT_CHAR as a JSON map.
     * Example: an encoded string ending in #hh:{...} decodes to that text, start points just past
     * the four marker characters, and {...} goes to StringUtils.getMapForJson.
     */
    public HashMap<String, Object> getCMD(String string) {
        String input = null;
        try {
            input = URLDecoder.decode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int start = input.indexOf(CUT_CHAR) + CUT_CHAR.length();
        if (start >= 1) {
            return StringUtils.getMapForJson(input.substring(start));
        } else {
            return null;
        }
    }

    /**
     * Call-state changes reach MyPhoneStateListener, which pauses playback; onDestroy stops this
     * listening with LISTEN_NONE.
     */
    private void initPhoneState() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        myPhoneStateListener = new MyPhoneStateListener();
        telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Runs on every resume, so either service that PlayerUtils reports as not running is started
     * again; a failed start is only logged.
     */
    private void initService() {
        if (!PlayerUtils.isServiceRunning("PlayMusicService", this)) {
            Intent intent = new Intent(this, PlayMusicService.class);
            try {
                startService(intent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        if (!PlayerUtils.isServiceRunning("PickerService", this)) {
            Intent intent2 = new Intent(this, PickerService.class);
            try {
                startService(intent2);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * Listens for story-change broadcasts so that the mini player can be redrawn; it is registered
     * on BaseApp.context, not on the activity.
     */
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylario.app.widget.view.play.story.changed");
        filter.setPriority(999);
        BaseApp.context.registerReceiver(receiver2, filter);
    }

    /**
     * Receives tab-position and share-success broadcasts on the activity's own context while the
     * activity exists.
     */
    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylario.app.widget.view.broadcast");
        filter.setPriority(999);
        registerReceiver(receiver, filter);
    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String temp = intent.getStringExtra("play_story_changed");
            if (temp != null && temp.equals("1")) {
                // A 2000 ms timer with 1000 ms ticks does nothing on each tick and calls
                // initPlayer when it finishes, so the mini player is redrawn two seconds after the
                // broadcast.
                CountDownTimer tadDownTime = new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        initPlayer();
                    }
                };
                tadDownTime.start();
            }
        }
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The local name tab hides the tab bar field, which is why the bar is reached through
            // HomeActivity.this.tab.
            int tab = intent.getIntExtra("position", -1);
            if (tab == 0) {
                // This only sets back-to-top when showBackTop is on and current was not already 0.
                // Example: current 2 with showBackTop true sets it and moves current to 0, while
                // current 0 leaves the bar untouched.
                if ((current != 0 || !showBackTop)) {
                    if (showBackTop) HomeActivity.this.tab.setBackTop(true);
                }
                current = 0;
            } else if (intent != null && intent.getIntExtra("share_success", -1) == 1) {
                new NewUserShareSuccessDialog().showTsDialog();
            }
        }
    }


    /**
     * Records the home tab's back-to-top state and shows it at once; the stored flag lets later
     * returns to tab 0 restore it.
     */
    public void backTop(boolean isTop) {
        showBackTop = isTop;
        tab.setBackTop(isTop);
    }

    @Override
    protected void onDestroy() {
        // All three clean-up steps share one try block, so an exception is logged and
        // super.onDestroy still runs.
        try {
            unregisterReceiver(receiver);
            // receiver2 是注册在应用上下文上的
            BaseApp.context.unregisterReceiver(receiver2);
            telephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected ActHomePresenter createPresenter() {
        return new ActHomePresenter(this);
    }


    /**
     * Builds but does not commit the transaction; every caller commits it. A fragment not yet
     * added is added with its class name as tag, while an added one is shown after the current one
     * is hidden. fragment is updated before returning, so the next call hides this target.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment) {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
            fragmentTransaction.add(R.id.layout_body, targetFragment, targetFragment.getClass().getName());
        } else {
            fragmentTransaction.hide(fragment).show(targetFragment);
        }
        fragment = targetFragment;

        return fragmentTransaction;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        //返回页面时刷新收藏列表
        try {
            // Each of CollectionFragment's two static sub-fragment references is refreshed only
            // when set; any exception from initView is printed and ignored.
            if (CollectionFragment.frgment1 != null) {
                CollectionFragment.frgment1.initView();
            }
            if (CollectionFragment.frgment2 != null) {
                CollectionFragment.frgment2.initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms of the previous one finishes all activities through
        // ActivityManager; any other press only shows the hint and restarts the window. Example:
        // presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the hint twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(HomeActivity.this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            } else {
                ActivityManager.getAppManager().finishAllActivity();
            }
        }
        return false;
    }

    /**
     * Mini-player views that initPlayer fills; rl_play_music is the bar that opens the player
     * screen.
     */
    public ImageView img_common_play;
    public ImageView img_common_title;
    public TextView text_common_title;
    public TextView text_common_from_cate;

    public RelativeLayout rl_play_music;


    @Override
    public void onResume() {
        // Each return to the screen first starts any service that is not running, then redraws the
        // mini player.
        super.onResume();
        initService();
        initPlayer();
    }

    /**
     * Chooses the mini player's content from three cases. If the service has no story but Ormlite
     * has a last-listened record, that record is shown with a play icon. If there is neither, the
     * bar is hidden but still filled with a built-in default story. If the service has a story, it
     * is shown with a play or pause icon depending on the players.
     */
    private void initPlayer() {
        try {
            rl_play_music.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickEvent();
                }
            });
            if (null == PlayMusicService.story) {
                if (null != OrmliteUtils.findListenLast()) {
                    HashMap story = OrmliteUtils.findListenLast();
                    Glide.with(this).load("" + story.get("image").toString()).placeholder(R.drawable.load_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().bitmapTransform(new GlideRoundTransform(this, 6)).into(img_common_title);
                    text_common_title.setText("继续播放：" + story.get("title").toString());
                    text_common_from_cate.setText("来源于《" + story.get("cate_name").toString() + "》");
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                    rl_play_music.setVisibility(View.VISIBLE);
                } else {
                    rl_play_music.setVisibility(View.INVISIBLE);
                    Glide.with(this).load(System.getProperty("huhu.server", "https://images.media.example/") + "open/Public/Uploads/201910/efd0003cf7e9b47c801309b2eef678f1.jpg?x-oss-process=style/800-800").placeholder(R.drawable.load_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().bitmapTransform(new GlideRoundTransform(this, 6)).into(img_common_title);
                    text_common_title.setText("继续播放：1.不死光年在哪里？");
                    text_common_from_cate.setText("来源于《盒子勇士历险记全集》");
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }
            } else {
                rl_play_music.setVisibility(View.VISIBLE);
                Glide.with(this).load("" + PlayMusicService.story.get("image").toString()).placeholder(R.drawable.load_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().bitmapTransform(new GlideRoundTransform(this, 6)).into(img_common_title);
                text_common_from_cate.setText("来源于《" + PlayMusicService.story.get("cate_name").toString() + "》");
                // Either player counts as playing, so an advert playing also shows the pause icon
                // and the playing prefix.
                if ((PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) || (PlayMusicService.advertPlayer != null && PlayMusicService.advertPlayer.isPlaying())) {
                    text_common_title.setText("正在播放：" + PlayMusicService.story.get("title").toString());
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                } else {
                    text_common_title.setText("继续播放：" + PlayMusicService.story.get("title").toString());
                    img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                }
            }
            // The play button toggles playback. A playing story is paused by clearing
            // SHOULD_RESTART_STORY_PLAYER and posting SERVICE_MUSIC_PAUSE on EventBus. An idle
            // player is resumed with SERVICE_MUSIC_START. With no player at all, clickEvent opens
            // the player screen. The title gets the playing prefix first, and only the pause
            // branch resets it to the resume prefix.
            img_common_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PlayMusicService.story != null) {
                        text_common_title.setText("正在播放：" + PlayMusicService.story.get("title").toString());
                    }
                    if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        if (PlayMusicService.story != null) {
                            text_common_title.setText("继续播放：" + PlayMusicService.story.get("title").toString());
                        }
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_play_icon));
                    } else if (PlayMusicService.storyPlayer != null) {
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    } else {
                        clickEvent();
                        img_common_play.setImageDrawable(getResources().getDrawable(R.mipmap.common_music_pause_icon));
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, such as a null value read from a story map, is printed and ends the
            // rest of the setup.
            e.printStackTrace();
        }
    }

    /**
     * Opens PlayMusicActivity and passes the story through Data under PlayMusicActivity-story.
     * Offline, it opens only with the service's current story and otherwise shows the no-network
     * toast. Online, it uses the service's story first, then the last-listened record, and last
     * loads a fixed story id through StoryModel, opening the player when that load completes.
     */
    private void clickEvent() {
        try {
            int NetWorkState = NetUtils.getNetWorkState(this);
            if (NetWorkState == NetUtils.NETWORK_NONE) {
                if (PlayMusicService.story == null) {
                    Toast.makeText(this, BaseApp.NetWorkStateNo, Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(this, PlayMusicActivity.class);
                    Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                    startActivity(intent);
                }
            } else {
                if (null == PlayMusicService.story) {
                    if (null != OrmliteUtils.findListenLast()) {
                        Data.putData("PlayMusicActivity-story", OrmliteUtils.findListenLast());
                        Intent intent = new Intent(this, PlayMusicActivity.class);
                        startActivity(intent);
                    } else {
                        final StoryModel storymodel = new StoryModel(this);
                        storymodel.loadStory("10618", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent tEvent) {
                                HashMap story = (HashMap) tEvent.getmObj1();
                                Intent intent = new Intent(HomeActivity.this, PlayMusicActivity.class);
                                Data.putData("PlayMusicActivity-story", story);
                                startActivity(intent);
                            }

                            @Override
                            public void onException(String message) {
                            }
                        });
                    }
                } else {
                    Intent intent = new Intent(this, PlayMusicActivity.class);
                    Data.putData("PlayMusicActivity-story", PlayMusicService.story);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every reported call-state change clears SHOULD_RESTART_STORY_PLAYER and posts
     * SERVICE_MUSIC_PAUSE, whatever the new state is.
     */
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        }
    }
}
