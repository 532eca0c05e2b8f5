/*
 * Runs the full-screen player for one story: it controls a shared playback service by posting
 * EventBus messages such as SERVICE_MUSIC_START, and it reads that service's static players, story
 * map, loop flag and timer text directly. The presenter is created with this activity as its view,
 * and the ActMusicView callbacks (initMusicPlay, initContentView, initReply, initSeekBar) fill the
 * screen from a story map. onMessage answers the service's UI_* events. A background thread posts
 * a tick every second to a main-thread handler, which refreshes progress, the sleep-timer label
 * and the volume fade. Network lookups for the list, favourite, replies and unlock state are
 * throttled by 2-second timestamps, and IS_UNLOCK gates playback of share-locked stories.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.BaseMvpActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.AppUtils;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.DownUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.NumberFormatUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.host.HostActivity;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.DownloadFreeOrVipDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayDialog;
import com.sylario.app.huhu.dialog.DownloadNeedPayOrVipDialog;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.OkAndCancelDialog;
import com.sylario.app.huhu.dialog.PlayListDialog;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.common.DialogPlayMusicTimeSet;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.model.ReplyModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.presenter.ActMusicPresenter;
import com.sylario.app.huhu.mvp.view.ActMusicView;
import com.sylario.app.huhu.service.PlayMusicService;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.widget.view.TkreFreshLayout.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ActMusicView so that the presenter built in createPresenter can hand story data,
 * reply data and seek-bar setup back to this screen; the public view fields below are the widgets
 * those callbacks and onClick write to.
 */
public class PlayMusicActivity extends BaseMvpActivity<ActMusicView, ActMusicPresenter> implements ActMusicView {
    public ImageView header_back;
    public TextView header_host_name;
    public ImageView img_list;

    public ImageView img_set_time;
    public TextView text_set_time;
    public ImageView img_reply;
    public TextView text_reply_number;
    public ImageView img_down;
    public ImageView img_music_play;
    public ImageView img_music_last;
    public ImageView img_music_next;
    public ImageView img_music_text;
    public ImageView cate_img;
    public TextView cate_name;

    public RoundedImageView img_title;
    public CardView rl_title;
    public SeekBar seek_bar;
    public TextView text_story_num;
    public TextView text_story_duration1;
    public TextView text_story_duration2;
    public ImageView img_collection;
    public ImageView img_more;
    public TextView header_title;

    public RelativeLayout rl_ad;
    public ImageView img_ad;

    public ImageView img_share;

    public LinearLayout ll_share_1;
    public LinearLayout ll_share_2;
    public View view_down;

    /**
     * Compared with the current ten-unit bucket of the cached fen value in musicVolumeLowerFen, or
     * with BaseApp.SET_TIME in musicVolumeLower; each change of that value counts as one fade
     * step, and initTimeSetResult resets it to 0.
     */
    private int COLLECTION_NUMBER = 0;  //上次降低音量时的计数
    /**
     * Starts at -1 so the first step after fading begins brings it to 0 without lowering anything;
     * the volume then drops when it reaches 1 or 2 in countdown mode, or 2 or 4 in episode mode.
     */
    private int HAS_PLAYED_NUMBER = -1;//音乐已经降低音量的次数
    /**
     * Turned on once the remaining timer crosses a threshold and left on until resetMusicVolume
     * raises the volume back, or until the timer is set to unlimited.
     */
    private boolean SHOULD_MUSIC_VOLUME_LOWER = false; //定时关闭时音乐是否应该降低音量
    /**
     * Loop flag for the seek-bar tick thread started in initSeekBar; onPause clears it when the
     * activity is finishing, and the thread exits on its next pass.
     */
    public boolean TheadTag = true;
    private ListPopupWindow mPopupWindow;
    /**
     * False means the current story with VIP_TYPE "0" is locked until the user shares; while
     * false, the tick handler pauses the playing story and the play button shows the share dialog.
     * Set from checkShareUnlock replies and from shareUnlockSuccess.
     */
    private boolean IS_UNLOCK = true;
    /**
     * Category id of the story on screen, refreshed by initContentView and passed to the unlock
     * checks, the share-save call and the share dialogs.
     */
    private String cateId = "";
    /**
     * Empty when the cached category has no anchor data, "0" when anchor data has no anchor_id,
     * otherwise the id that gotoHostPage opens.
     */
    private String anchor_id = "";
    /**
     * Last accepted call times for the 2-second throttles: listTime for getStoryList, firstTime
     * shared by checkUnlock and resetUnlock, favouriteTime for initFavourite and replyTime for
     * initMyReply.
     */
    private long listTime = 0, firstTime = 0, favouriteTime = 0, replyTime = 0;
    /**
     * Registered in initBroadCast during onCreate and unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;
    //初始化Presenter,必须重写
    @Override
    protected ActMusicPresenter createPresenter() {
        return new ActMusicPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides the screen in from the bottom; the back button, onBackPressed and finish use the
        // same pair so entry and exit match.
        overridePendingTransition(R.anim.anim_from_bottom_in, R.anim.anim_from_bottom_out);

        setContentView(R.layout.activity_play_music);
        // Presenter loading starts only after the layout has been set, because the view callbacks
        // it leads to write into the layout's widgets.
        mPresenter.onCreate();
        // The unlock-success receiver must be registered here so that onDestroy has a matching
        // registration to remove.
        initBroadCast();
        ClickActionUtils.newClickAction("100055", "100015");

    }

    /**
     * Shows a loading dialog for a fixed two seconds while the service switches track; an earlier
     * timer is cancelled first so only the newest timer dismisses its dialog.
     */
    public void closeShow() {
        dialogProgress = new DialogProgress(PlayMusicActivity.this);
        dialogProgress.showTsDialog("加载中...");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 2000 ms total with 1000 ms ticks; onTick does nothing, so only onFinish matters.
        countDownTimer = new CountDownTimer(2 * 1000, 1 * 1000) {
            @Override
            public void onFinish() {
                dialogProgress.dismiss();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onResume() {
        // Pages opened from here (category, host, ad) set SHOULD_CREATE before leaving; on return
        // the presenter reloads once and the flag is cleared so later resumes do not reload again.
        if (BaseApp.SHOULD_CREATE) {
            BaseApp.SHOULD_CREATE = false;
            mPresenter.onCreate();
        }
        // LOOP "1" means repeat the current story and anything else means list loop, matching the
        // toggle in onClick; the icon is reapplied here because another screen may have changed
        // the static flag.
        if (PlayMusicService.LOOP.equals("1")) {
            img_list.setImageResource(R.mipmap.ic_one);
        } else {
            img_list.setImageResource(R.mipmap.ic_list);
        }
        // Re-syncs the presenter's story list with the service list, which may have been replaced
        // while this screen was in the background.
        checkStoryList();
        super.onResume();
    }

    @Override
    public void onMessage(TestEvent event) {
        super.onMessage(event);
        if (event.getmMsg().equals("UI_MUSIC_PlAY")) {
            if (PlayMusicService.story != null)
                initMusicPlay(PlayMusicService.story);
            // After a new story is shown, the notification prompt may appear, depending on the
            // listen-record count.
            checkNotify();
        } else if (event.getmMsg().equals("UI_MUSIC_START")) {
            img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
            // A start event refreshes the lock state without showing a dialog, within the shared
            // 2-second throttle.
            resetUnlock();
            checkStoryList();
        } else if (event.getmMsg().equals("UI_MUSIC_PAUSE")) {
            img_music_play.setImageResource(R.mipmap.ic_play_music_play);
            // Pausing also clears the timer label and returns the timer icon to its plain state.
            img_set_time.setImageResource(R.mipmap.ic_time_set1);
            text_set_time.setText("");
        } else if (event.getmMsg().equals("UI_DOWN_START")) {
            // The event's first object is the story map being downloaded; comparing ids keeps
            // other stories' downloads from changing this screen's download icon.
            HashMap<String, Object> down = (HashMap<String, Object>) event.getmObj1();
            if (mPresenter.story.get("id").toString().equals(down.get("id").toString())) {
                Animation operatingAnim = AnimationUtils.loadAnimation(PlayMusicActivity.this, R.anim.rotating_1500);
                operatingAnim.setInterpolator(new LinearInterpolator());
                img_down.setImageResource(R.mipmap.ic_downing);
                img_down.setAnimation(operatingAnim);
            }
        } else if (event.getmMsg().equals("UI_DOWN_END")) {
            HashMap<String, Object> down = (HashMap<String, Object>) event.getmObj1();
            if (mPresenter.story.get("id").toString().equals(down.get("id").toString())) {
                img_down.setImageResource(R.mipmap.ic_down_ok_black);
                img_down.setAnimation(null);
            }
        }
    }

    private void checkNotify() {
        // Counts the stored listen records and compares that count, as a string, with the
        // configured push-check value; the prompt appears only on an exact match, for example 3
        // records against "3", and only while notifications are off.
        ArrayList<HashMap<String, Object>> userData = (ArrayList<HashMap<String, Object>>) OrmliteUtils.findListenToListAll();
        if ((userData.size() + "").equals(SessionUtil.getCheckPushOn())) {
            if (!AppUtils.isNotificationEnabled(this)) {
                new OkAndCancelDialog(PlayMusicActivity.this, new OkAndCancelDialog.SelectDialogWhiteDialogListener() {
                    @Override
                    public void onClick(int button) {
                        // Button 1 of this dialog is the confirm choice; any other button just
                        // closes it.
                        if (button == 1) {
                            gotoSet();
                        }
                    }
                }).showTsDialog("打开消息通知", "可以及时收到优惠活动，节目更新等重要通知哦~");
            }
        }
    }

    /**
     * Builds a settings intent by API level: the app notification page with the standard package
     * extra from Android 8.0, the same action with literal "app_package" and "app_uid" extras from
     * 5.0, and the app details page below that.
     */
    private void gotoSet() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0后
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0以上
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            //低版本
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // On old versions the app is named through a package: URI instead of extras.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        }
        // NEW_TASK lets the settings screen open as its own task rather than on top of this
        // activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is off so horizontal gestures reach the player controls.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_from_bottom_in, R.anim.anim_from_bottom_out);
    }

    /**
     * Handles every clickable control by view id. isLock collects the current story's VIP_TYPE for
     * the play case and stays empty when the service has no story or the field is missing.
     */
    public void onClick(View v) {
        String isLock = "";
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                overridePendingTransition(R.anim.anim_from_bottom_in, R.anim.anim_from_bottom_out);
                break;
            case R.id.header_host_name:
                // hasNetWork shows the offline toast itself, so this case only needs to skip the
                // navigation.
                if (hasNetWork()) {
                    gotoHostPage();
                }
                break;
            case R.id.img_list:
                // Flips the service's static LOOP between "0" and "1"; the service reads the new
                // value directly and the icon is updated to match.
                if (PlayMusicService.LOOP.equals("1")) {
                    PlayMusicService.LOOP = "0";
                    com.sylario.app.base.Utils.T.showLong(this, "列表循环");
                    img_list.setImageResource(R.mipmap.ic_list);
                } else {
                    PlayMusicService.LOOP = "1";
                    com.sylario.app.base.Utils.T.showLong(this, "循环当前节目");
                    img_list.setImageResource(R.mipmap.ic_one);
                }
                break;
            case R.id.to_cate_layout:
                // Opens the category page with opentype theme and the story's cate_id; a missing
                // cate_id throws inside the try and is only logged. SHOULD_CREATE makes onResume
                // reload on return.
                try {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("opentype", "theme");
                    map.put("openvar", mPresenter.story.get("cate_id").toString());
                    GoActivity.startActivity(this, map);
                    BaseApp.SHOULD_CREATE = true;
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                break;
            case R.id.img_music_next:
                if (hasNetWork()) {
                    // The service performs the actual track change; this side only covers the
                    // switch with a two-second loading dialog.
                    closeShow();
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_NEXT"));
                    // SET_TIME 0 to 9 is the episode-count timer mode; the label is redrawn, and
                    // since showSetTime adds one, SET_TIME 2 shows three episodes.
                    if (BaseApp.SET_TIME >= 0 && BaseApp.SET_TIME < 10) {
                        showSetTime(BaseApp.SET_TIME);
                        img_set_time.setImageResource(R.mipmap.ic_time_set2);
                    }
                }
                break;
            case R.id.img_music_last:
                if (hasNetWork()) {
                    closeShow();
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_LAST"));
                    if (BaseApp.SET_TIME >= 0 && BaseApp.SET_TIME < 10) {
                        showSetTime(BaseApp.SET_TIME);
                        img_set_time.setImageResource(R.mipmap.ic_time_set2);
                    }
                }
                break;
            case R.id.img_set_time:
                DialogPlayMusicTimeSet dialog = new DialogPlayMusicTimeSet(PlayMusicActivity.this, new DialogPlayMusicTimeSet.DialogListener() {
                    @Override
                    public void onClick(int button) {
                        if (button == 1)
                            initTimeSetResult();
                    }
                });
                dialog.showTsDialog();
                break;
            case R.id.img_music_play:
                try {
                    // Reading VIP_TYPE throws when the service has no story; the catch leaves
                    // isLock empty so the share check below is skipped.
                    if (PlayMusicService.story.get(Contexts.VIP_TYPE) != null) {
                        isLock = PlayMusicService.story.get(Contexts.VIP_TYPE).toString();
                    }
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
                // A locked free story shows the share dialog, but the play/pause toggle below
                // still runs.
                if (!IS_UNLOCK && isLock.equals("0")) {
                    new NeedShareDialog(PlayMusicActivity.this, "9", "wxcircle", cateId).showTsDialog();
                }
                // When an ad player exists it decides the toggle, even if a story player also
                // exists; SHOULD_RESTART_STORY_PLAYER records whether the user wants playback to
                // continue.
                if (PlayMusicService.advertPlayer != null) {
                    if (PlayMusicService.advertPlayer.isPlaying()) {
                        img_music_play.setImageResource(R.mipmap.ic_play_music_play);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                    } else {
                        img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                    }
                } else if (PlayMusicService.storyPlayer != null) {
                    // In the story-player branch, starting posts the start event but leaves the
                    // play icon unchanged here; the UI_MUSIC_START case in onMessage sets the
                    // pause icon.
                    if (PlayMusicService.storyPlayer.isPlaying()) {
                        img_music_play.setImageResource(R.mipmap.ic_play_music_play);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                    } else {
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                    }
                }
                break;
            case R.id.img_reply:
                if (hasNetWork()) {
                    Intent intent_reply = new Intent(PlayMusicActivity.this, ReplyActivity.class);
                    // The reply screen receives the current story map through the Data store under
                    // "ReplyActivity-map", so it must be stored before the activity starts.
                    Data.putData("ReplyActivity-map", mPresenter.story);
                    startActivity(intent_reply);
                }
                break;
            case R.id.img_play_music_list:
                if (hasNetWork()) {
                    getStoryList();
                }
                break;
            case R.id.img_collection:
                if (hasNetWork()) {
                    // An empty sign means no logged-in user, so a login dialog tagged with the
                    // triggering action is shown instead.
                    if (BaseApp.getSign().equals("")) {
                        new LoginDialog(this).showTsDialog("collection_trigger_login");
                    } else {
                        if (mPresenter.story != null) {
                            CollectionModel collectionModel = new CollectionModel(this);
                            // Missing cate_id or id are sent as empty strings rather than failing
                            // on toString.
                            collectionModel.addCollection(mPresenter.story.get("cate_id") == null ? "" : mPresenter.story.get("cate_id").toString(), mPresenter.story.get("id") == null ? "" : mPresenter.story.get("id").toString(), new AppPostListener() {
                                @Override
                                public void onCompletion(TestEvent event) {
                                    // The reply's first object is a message string; only the exact
                                    // success text sets the favourited icon and plays the
                                    // animation, and any other text shows the unfavourited icon.
                                    if (((String) (event.getmObj1())).equals("收藏成功")) {
                                        img_collection.setImageResource(R.mipmap.ic_collection_on);
                                        AnimationSet as_dz = new AnimationSet(true);
                                        Animation s1 = AnimationUtils.loadAnimation(PlayMusicActivity.this, R.anim.anim_dz_rotate);
                                        as_dz.addAnimation(s1);
                                        img_collection.startAnimation(as_dz);
                                    } else {
                                        img_collection.setImageResource(R.mipmap.ic_collection_off);
                                    }
                                }

                                @Override
                                public void onException(String errMsg) {

                                }
                            });
                        }
                    }
                }
                break;
            case R.id.img_down:
                if (hasNetWork()) {
                    if (BaseApp.getSign().equals("")) {
                        new LoginDialog(this).showTsDialog("download_trigger_login");
                    } else {
                        // The download decision runs only after storage write permission is
                        // granted; a denial does nothing.
                        Acp.getInstance(PlayMusicActivity.this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        if (PlayMusicService.story != null) {
                                            // Checked in order: bought, free and unlocked with
                                            // VIP, paid with VIP, or VIP_TYPE "3" with VIP queue
                                            // the download. Otherwise "2" gets the pay-or-VIP
                                            // dialog, "0" without VIP or "3" gets the free-or-VIP
                                            // dialog, "0" that is still locked gets the share
                                            // dialog, and any other type gets the pay dialog.
                                            // Example: VIP_TYPE "0", VIP user, IS_UNLOCK false
                                            // leads to the share dialog.
                                            if ((PlayMusicService.story.get(Contexts.IS_BUY) != null && PlayMusicService.story.get(Contexts.IS_BUY).toString().equals("1"))//已购
                                                    || (PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("0") && IS_UNLOCK && SessionUtil.isVIP())//免费开通会员
                                                    || (PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())//付费且开通会员
                                                    || (PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())//全网
                                            ) {
                                                // The story is added to the download queue before
                                                // the download thread starts, so the thread finds it
                                                // there.
                                                DownUtils.addDown(PlayMusicService.story);
                                                DownUtils.startDownThread(PlayMusicActivity.this, BaseActivity.selectWhiteDialog);
                                            } else if (PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("2")) { //付费弹框
                                                new DownloadNeedPayOrVipDialog().showTsDialog(PlayMusicService.story);
                                            } else if ((PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("0") && !SessionUtil.isVIP())// 免费开通会员弹框
                                                    || PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("3")) { //开通会员弹框
                                                new DownloadFreeOrVipDialog().showTsDialog();
                                            } else if (PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals("0")) {
                                                //分享一次解锁全部
                                                new NeedShareDialog(PlayMusicActivity.this, "9", "wxcircle", cateId).showTsDialog();
                                            } else { //付费弹框
                                                new DownloadNeedPayDialog().showTsDialog(PlayMusicService.story);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions) {
                                    }
                                });
                    }
                }
                break;
            case R.id.img_more:
                showMoreMenu(v);
                break;
            case R.id.img_music_text:
                if (hasNetWork()) {
                    initMusicTextClick();
                }
                break;
            case R.id.img_share:
                // The click action is reported before the network check, so offline taps are
                // counted too.
                ClickActionUtils.newClickAction("100028", "100007");
                if (hasNetWork()) {
                    HashMap<String, Object> shareMap = null;
                    try {
                        // Share config loading may throw or return null; either way the share case
                        // stops here.
                        shareMap = SessionUtil.getShareConfig();
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                    if (shareMap == null) return;
                    if (!BaseApp.getSign().equals("")) {
                        try {
                            // A missing or empty story_type falls back to "3" before the share
                            // dialog is requested.
                            String story_type = shareMap.get("story_type") == null ? "3" : shareMap.get("story_type").toString();
                            toShowShareDialog(story_type.isEmpty() ? "3" : story_type, mPresenter.story.get("cate_id").toString(), mPresenter.story.get("id").toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Logged-out users are sent to WXLoginActivity instead of the share
                        // dialog.
                        startActivity(new Intent(PlayMusicActivity.this, WXLoginActivity.class));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows the offline toast when NetUtils reports no network; callers use it
     * as a guard and show nothing else.
     */
    private boolean hasNetWork() {
        if (NetUtils.getNetWorkState(BaseApp.context) == NetUtils.NETWORK_NONE) {
            com.sylario.app.base.Utils.T.showShort(this, BaseApp.NetWorkStateNo);
            return false;
        }
        return true;
    }

    /**
     * Opens the story's text page only when editorValue is "true"; the link is the base read from
     * the huhu.server system property, falling back to a built-in default, plus a player path with
     * story_id. With no service story nothing happens.
     */
    private void initMusicTextClick() {
        ClickActionUtils.clickAction("wengao_dj");
        if (PlayMusicService.story != null) {
            String editorValue = PlayMusicService.story.get("editorValue") == null ? "" : PlayMusicService.story.get("editorValue").toString();
            if (editorValue.equals("true")) {
                String story_id = PlayMusicService.story.get("id") == null ? "" : PlayMusicService.story.get("id").toString();
                HashMap<String, Object> map = new HashMap<>();
                map.put("opentype", "link");
                map.put("openvar", System.getProperty("huhu.server", "https://m.storyapp.example/") + "player?story_id=" + story_id);
                GoActivity.startActivity(PlayMusicActivity.this, map);
            } else {
                com.sylario.app.base.Utils.T.showLong(this, "该节目没有文稿");
            }
        }
    }

    /**
     * Ignores repeat taps within 2000 ms: taps at 0 ms and 1500 ms send one request. listTime is
     * set before the request, so a failed load also blocks retries for two seconds.
     */
    private void getStoryList() {
        if ((System.currentTimeMillis() - listTime) > 2000) {
            listTime = System.currentTimeMillis();
            StoryModel storyModel = new StoryModel(this);
            if (mPresenter.story != null) {
                // Loads the story list for the current category and isvideo flag; the dialog
                // receives only the on-shelf entries together with the service's category map and
                // cateId.
                storyModel.loadStoryList(mPresenter.story.get("cate_id").toString(), mPresenter.story.get("isvideo").toString(), null, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        playListDialog = new PlayListDialog(PlayMusicActivity.this, getOnShelfStoryList(event.getmObj1()), PlayMusicService.cate, cateId);
                        playListDialog.showTsDialog();
                    }

                    @Override
                    public void onException(String errMsg) {

                    }
                });
            }
        }
    }

    /**
     * Keeps entries whose is_put_on is "1"; a missing value counts as "0" and is dropped, which is
     * the opposite default from checkUpperShelf.
     */
    private ArrayList<HashMap<String, Object>> getOnShelfStoryList(Object obj1) {
        ArrayList<HashMap<String, Object>> myNewList = new ArrayList<>();
        ArrayList<HashMap<String, Object>> oldList = (ArrayList<HashMap<String, Object>>) obj1;
        for (int i = 0; i < oldList.size(); i++) {
            HashMap<String, Object> cStory = oldList.get(i);
            String is_put_on = cStory.get("is_put_on") == null ? "0" : cStory.get("is_put_on").toString();
            if (is_put_on.equals("1")) {
                myNewList.add(cStory);
            }
        }
        return myNewList;
    }

    /**
     * The popup is built once and reused, so its anchor and offsets come from the first view
     * passed in. The content is 300 px wide and shifted left by 300 minus the anchor width so
     * right edges line up: a 120 px anchor gives an offset of -180.
     */
    private void showMoreMenu(View parent) {
        if (mPopupWindow == null) {
            mPopupWindow = new ListPopupWindow(this);
            SimpleAdapter adapter = createMenuAdapter();
            mPopupWindow.setAdapter(adapter);
            mPopupWindow.setContentWidth(300);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setAnchorView(parent);
            mPopupWindow.setHorizontalOffset(-300 + parent.getWidth());
            mPopupWindow.setVerticalOffset(-parent.getHeight() / 8);
            mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu has a single row, so position 0 is the report entry; the popup is
                    // dismissed after any tap.
                    if (position == 0) {
                        gotoTipOffPage();
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.show();
        }
    }

    /**
     * Parses the category's reportConfig JSON into an open-page map and appends model=Story and
     * the story id to its openvar; a missing or unparsable config throws inside the try and
     * nothing opens.
     */
    private void gotoTipOffPage() {
        try {
            String str = mPresenter.cate.get("reportConfig") == null ? "" : mPresenter.cate.get("reportConfig").toString();
            HashMap<String, Object> tipMap = JSON.parseObject(str, new TypeReference<HashMap<String, Object>>() {
            });
            String s = tipMap.get("openvar") == null ? "" : tipMap.get("openvar").toString();
            tipMap.put("openvar", s + "?model=Story&model_id=" + mPresenter.story.get("id").toString());
            GoActivity.startActivity(this, tipMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the host page for anchor_id and marks the screen for reload on return.
     */
    private void gotoHostPage() {
        HostActivity.start(this, anchor_id);
        BaseApp.SHOULD_CREATE = true;
    }

    /**
     * Builds the single-row menu, binding the "text" and "image" keys to the row's text and image
     * views in that order.
     */
    private SimpleAdapter createMenuAdapter() {
        List<Map<String, Object>> mListMenuItems = new ArrayList<>();
        Map<String, Object> item;
        item = new HashMap<>(2);
        item.put("text", getString(R.string.menu_tip_off));
        item.put("image", R.mipmap.ic_host_tip_off);
        mListMenuItems.add(item);
        SimpleAdapter simpleAdapter = new SimpleAdapter(this,
                mListMenuItems,
                R.layout.item_play_music_menu,
                new String[]{"text", "image"},
                new int[]{R.id.txt_play_music_menu, R.id.img_play_music_menu}
        );
        return simpleAdapter;
    }

    /**
     * Syncs the presenter's list from the service's static list. When the service list is empty it
     * is restored from the Data store key, and the presenter adopts it only if its own list is
     * non-null and empty; a null service list changes nothing.
     */
    private void checkStoryList() {
        if (PlayMusicService.storyList != null) {
            if (PlayMusicService.storyList.size() < 1) {
                if (Data.hasTag("PlayMusicActivity-storyList")) {
                    PlayMusicService.storyList = (ArrayList<HashMap<String, Object>>) Data.getList("PlayMusicActivity-storyList");
                    if (mPresenter.storyList != null && mPresenter.storyList.size() < 1) {
                        mPresenter.storyList = PlayMusicService.storyList;
                    }
                }
            } else {
                mPresenter.storyList = PlayMusicService.storyList;
            }
        }
    }

    private CountDownTimer countDownTimer;

    /**
     * Reads the chosen BaseApp.SET_TIME. Values 0 to 9 send the episode mode string "集", 10 and
     * above send the number itself, and negative values send "不限时" and stop any pending fade.
     * Choosing a timer resets both fade counters so a new fade starts from scratch.
     */
    private void initTimeSetResult() {
        int number = BaseApp.SET_TIME;
        if (number >= 0) {
            HAS_PLAYED_NUMBER = -1;
            COLLECTION_NUMBER = 0;
            if (number < 10) {

                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_TIME", "集"));
            } else {
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_TIME", "" + number));
            }
        } else {
            SHOULD_MUSIC_VOLUME_LOWER = false;
            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_TIME", "不限时"));
        }
        // Passes number + 1 to showSetTime, which adds one more before choosing how to show it.
        showSetTime(number + 1);
    }

    /**
     * After adding one, zero or less hides the label, 1 to 10 shows the episode string, and higher
     * values show the number minus one. Example: showSetTime(4) shows episode text for 5,
     * showSetTime(30) shows "30".
     */
    private void showSetTime(int number) {
        number = number + 1;
        if (number <= 0) {
            text_set_time.setVisibility(View.GONE);
            img_set_time.setImageResource(R.mipmap.ic_time_set1);
        } else if (number <= 10) {
            text_set_time.setVisibility(View.VISIBLE);
            text_set_time.setText(getString(R.string.set_time_episode, number));
            img_set_time.setImageResource(R.mipmap.ic_time_set2);
        } else {
            text_set_time.setVisibility(View.VISIBLE);
            text_set_time.setText(String.valueOf(number - 1));
            img_set_time.setImageResource(R.mipmap.ic_time_set2);
        }
    }

    /**
     * Fetches share-picture data for the story, then builds the share link. Logged-in users get
     * from_sso_id and nickname added, logged-out users get neither. Any missing key in the reply
     * throws, is logged, and the dialog is not shown.
     */
    private void toShowShareDialog(String storyType, String cateId, String storyId) {
        ShareModel shareModel = new ShareModel(this);
        shareModel.getMpSharePicture(storyType, storyId, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                ShareCommonDialog dialog = new ShareCommonDialog(PlayMusicActivity.this);
                // The story id is stored in the session before the dialog opens, so it stays
                // recorded even if building the link fails.
                SessionUtil.setShareStoryId(storyId);
                try {
                    String url = map.get("url").toString();
                    // Chooses the separator from the returned URL: "page?x=1" gets
                    // "&picture_id=…", and plain "page" gets "?picture_id=…".
                    String hasParams = url.contains("?") ? "&" : "?";
                    if (BaseApp.getSign().equals("")) {
                        dialog.setStoryInfo(
                                storyType,
                                map.get("share_type").toString(),
                                map.get("gh_username").toString(),
                                map.get("image").toString(),
                                map.get("name").toString(),
                                map.get("detail").toString(),
                                url + hasParams + "picture_id=" + map.get("picture_id").toString()
                                        + "&channel_id=" + map.get("channel_id").toString()
                                        + "&type=" + map.get("type").toString()
                                        + "&invite_type=" + map.get("invite_type").toString()
                                        + "&cate_id=" + cateId
                                        + "&story_id=" + storyId);
                    } else {
                        HashMap<String, Object> user = BaseApp.getUser_2();
                        dialog.setStoryInfo(
                                storyType,
                                map.get("share_type").toString(),
                                map.get("gh_username").toString(),
                                map.get("image").toString(),
                                map.get("name").toString(),
                                map.get("detail").toString(),
                                url + hasParams + "from_sso_id=" + user.get("sso_id").toString()
                                        + "&picture_id=" + map.get("picture_id").toString()
                                        + "&channel_id=" + map.get("channel_id").toString()
                                        + "&type=" + map.get("type").toString()
                                        + "&invite_type=" + map.get("invite_type").toString()
                                        + "&cate_id=" + cateId
                                        + "&story_id=" + storyId
                                        + "&nickname=" + SessionUtil.getNickname());
                    }
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String errMsg) {

            }
        });
    }


    @Override
    public void initReply(HashMap<String, Object> item) {
        initMyReply(item);
    }

    /**
     * A null or empty reply list shows the no-comment icon with the count hidden.
     */
    private void initReplyStatus() {
        if (mPresenter.replyList != null && !mPresenter.replyList.isEmpty()) {
            showCommentSize(mPresenter.replyList.size());
        } else {
            showNoComment();
        }
    }

    private void showNoComment() {
        img_reply.setImageDrawable(getResources().getDrawable(R.mipmap.ic_reply1));
        text_reply_number.setVisibility(View.GONE);
    }

    /**
     * Counts above 99 show the capped string resource: 150 replies display the capped text, and 42
     * displays "42".
     */
    private void showCommentSize(int size) {
        img_reply.setImageDrawable(getResources().getDrawable(R.mipmap.ic_reply2));
        text_reply_number.setVisibility(View.VISIBLE);
        if (size > 99) {
            text_reply_number.setText(R.string.message_count_99);
        } else {
            text_reply_number.setText(String.valueOf(size));
        }
    }

    @Override
    public void initSeekBar() {
        Handler seekBarHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Nothing updates until a story player exists; a duration of 0 or less is shown as
                // empty progress.
                if (msg.what == 1) {
                    if (PlayMusicService.storyPlayer != null) {
                        if (PlayMusicService.storyPlayer.getDuration() > 0) {
                            // A locked story that is playing is paused on the next tick, and the
                            // rest of the tick is skipped.
                            if (!IS_UNLOCK && PlayMusicService.storyPlayer.isPlaying()) {
                                BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                                return;
                            }
                            // A cached fen value selects countdown mode, with the label showing
                            // that value; otherwise SET_TIME 0 to 9 selects episode mode;
                            // otherwise there is no timer, and any earlier fade is undone.
                            if (BaseApp.cache.getAsString("fen") != null) { //倒计时
                                img_set_time.setImageResource(R.mipmap.ic_time_set2);
                                text_set_time.setText(BaseApp.cache.getAsString("fen"));
                                musicVolumeLowerFen();
                            } else if (BaseApp.SET_TIME >= 0 && BaseApp.SET_TIME < 10) { //集
                                img_set_time.setImageResource(R.mipmap.ic_time_set2);
                                showSetTime(BaseApp.SET_TIME);
                                musicVolumeLower();
                            } else {
                                img_set_time.setImageResource(R.mipmap.ic_time_set1);
                                text_set_time.setText("");
                                resetMusicVolume();
                            }
                            // Both values are in milliseconds from the player and go straight to
                            // the seek bar's progress and max.
                            int currentPosition = PlayMusicService.storyPlayer.getCurrentPosition();
                            int totalDuration = PlayMusicService.storyPlayer.getDuration();
                            refreshProgress(currentPosition, totalDuration);
                        } else {
                            refreshProgress(0, 0);
                        }
                    }

                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only when TheadTag turns false; an interrupt is printed and the
                // loop continues.
                while (true) {
                    try {
                        if (!TheadTag) {
                            break;
                        }
                        seekBarHandler.sendEmptyMessage(1);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act. The player seeks to the new position, a start is requested,
                // and the player seeks again one millisecond further on.
                if (fromUser) {
                    if (PlayMusicService.storyPlayer != null) {
                        PlayMusicService.storyPlayer.seekTo(progress);
                        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        PlayMusicService.storyPlayer.seekTo(progress + 1);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_music_style2);
                seek_bar.setProgressDrawable(drawable);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot2));
                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Drawable drawable = getResources().getDrawable(R.drawable.seekbar_music_style1);
                seek_bar.setProgressDrawable(drawable);
                seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_dot1));
            }
        });
        // The bar starts disabled until a tick reports a position above zero.
        setSeekBarClickable(0);
    }

    /**
     * 1 enables click, touch, selection and focus; any other value disables all four.
     */
    private void setSeekBarClickable(int i) {
        if (i == 1) {
            seek_bar.setClickable(true);
            seek_bar.setEnabled(true);
            seek_bar.setSelected(true);
            seek_bar.setFocusable(true);
        } else {
            seek_bar.setClickable(false);
            seek_bar.setEnabled(false);
            seek_bar.setSelected(false);
            seek_bar.setFocusable(false);
        }
    }

    /**
     * A positive position enables the bar, and nothing here disables it again. Zero or negative
     * values show the zero-duration text, and a zero max empties the bar.
     */
    private void refreshProgress(int cp, int td) {
        if (cp > 0) {
            setSeekBarClickable(1);
            seek_bar.setProgress(cp);
            text_story_duration1.setText(StringUtils.getTime(cp));
        } else {
            seek_bar.setProgress(0);
            text_story_duration1.setText(R.string.duration_zero);
        }
        if (td > 0) {
            seek_bar.setMax(td);
            text_story_duration2.setText(StringUtils.getTime(td));
        } else {
            seek_bar.setMax(0);
            text_story_duration2.setText(R.string.duration_zero);
        }
    }

    /**
     * Countdown fade. The cached fen value is parsed, with failure giving 0, and bucketed by tens.
     * Fading starts at bucket 3 or more, and each bucket change counts one step. Counting down
     * from 35: 35 starts fading at step 0, 29 is step 1 and lowers, 19 is step 2 and lowers, 9 is
     * step 3 with no change, so at most two drops.
     */
    private void musicVolumeLowerFen() {
        int ss = 0;
        try {
            ss = Integer.parseInt(BaseApp.cache.getAsString("fen"));
        } catch (NumberFormatException e) {
            L.e(e.getMessage());
        }
        int minute = ss / 10;
        if (!SHOULD_MUSIC_VOLUME_LOWER && minute >= 3) {
            SHOULD_MUSIC_VOLUME_LOWER = true;
        }
        if (SHOULD_MUSIC_VOLUME_LOWER) {
            if (COLLECTION_NUMBER != minute) {
                COLLECTION_NUMBER = minute;
                HAS_PLAYED_NUMBER++;
                if (HAS_PLAYED_NUMBER == 1 || HAS_PLAYED_NUMBER == 2) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
            }
        }
    }

    /**
     * Raises the music stream twice, matching the two drops the fade methods can make, and only
     * while a fade is active.
     */
    private void resetMusicVolume() {
        if (SHOULD_MUSIC_VOLUME_LOWER) {
            SHOULD_MUSIC_VOLUME_LOWER = false;
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Episode fade. Fading starts when SET_TIME is 6 to 9, and each change of SET_TIME counts one
     * step, with drops at steps 2 and 4. From 7: 7 gives step 0, 6 step 1, 5 step 2 and lowers, 4
     * step 3, 3 step 4 and lowers.
     */
    private void musicVolumeLower() {
        if (!SHOULD_MUSIC_VOLUME_LOWER && BaseApp.SET_TIME >= 6 && BaseApp.SET_TIME < 10) {
            SHOULD_MUSIC_VOLUME_LOWER = true;
        }
        if (SHOULD_MUSIC_VOLUME_LOWER) {
            if (COLLECTION_NUMBER != BaseApp.SET_TIME) {
                COLLECTION_NUMBER = BaseApp.SET_TIME;
                HAS_PLAYED_NUMBER++;
                if (HAS_PLAYED_NUMBER == 2 || HAS_PLAYED_NUMBER == 4) {
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }
            }
        }
    }

    /**
     * Returns false only for an explicit is_put_on of "0"; a missing value or an exception counts
     * as on shelf.
     */
    private boolean checkUpperShelf(HashMap<String, Object> story) {
        try {
            String is_put_on = story.get("is_put_on") == null ? "1" : story.get("is_put_on").toString();
            if (is_put_on.equals("0")) {
                return false;
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        return true;
    }

    @Override
    public void initMusicPlay(HashMap<String, Object> story) {
        mPresenter.story = story;
        if (checkUpperShelf(mPresenter.story)) {
            initContentView(story);
            boolean isAdvertPlaying = false;
            if (PlayMusicService.advertPlayer != null) {
                if (PlayMusicService.advertPlayer.isPlaying()) {
                    isAdvertPlaying = true;
                }
            }
            boolean isStoryPlaying = false;
            if (PlayMusicService.storyPlayer != null) {
                if (PlayMusicService.storyPlayer.isPlaying()) {
                    isStoryPlaying = true;
                }
            }
            // The play icon shows pause when either the ad or the story is playing.
            if (isAdvertPlaying || isStoryPlaying) {
                img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
            } else {
                img_music_play.setImageResource(R.mipmap.ic_play_music_play);
            }
            // The timer icon follows the service's TIME_SET text; only "不限时" gets the plain icon.
            if (PlayMusicService.TIME_SET.equals("不限时")) {
                img_set_time.setImageResource(R.mipmap.ic_time_set1);
            } else {
                img_set_time.setImageResource(R.mipmap.ic_time_set2);
            }
            // Reply loading comes last and is throttled to one request per 2 seconds.
            initReply(story);
        }
    }

    @Override
    public void initContentView(HashMap<String, Object> story) {
        try {
            if (PlayMusicService.story != null) {
                // The text icon follows the service's current story, not the story passed in.
                String editorValue = PlayMusicService.story.get("editorValue") == null ? "" : PlayMusicService.story.get("editorValue").toString();
                L.e("PlayMusicService.story:" + PlayMusicService.story.toString());
                if (editorValue.equals("true")) {
                    img_music_text.setImageResource(R.mipmap.ic_music_text);
                } else {
                    img_music_text.setImageResource(R.mipmap.ic_music_text_empty);
                }
            }
            header_title.setText(story.get("title").toString());
            cate_name.setText(story.get("cate_name").toString());

            // Anchor info comes from the category map cached under "PlayMusicActivity-cate". An
            // empty value or "[]" means no anchor: the first share layout is shown and the
            // download button depends on allow_download.
            HashMap<String, Object> map = Data.getObjectMap("PlayMusicActivity-cate");
            String anchor_data = map.get("anchor_data") == null ? "" : map.get("anchor_data").toString();
            if (anchor_data.isEmpty() || anchor_data.equals("[]")) {
                anchor_id = "";
                ll_share_1.setVisibility(View.VISIBLE);
                ll_share_2.setVisibility(View.GONE);
                header_host_name.setVisibility(View.GONE);
                img_more.setVisibility(View.GONE);
                hideImgDown(story);
            } else {
                // An anchor_id other than "0" switches to the anchor layout with host name and
                // menu, and hides download regardless of allow_download; a missing id counts as
                // "0".
                HashMap<String, Object> anchor_data_map = JSON.parseObject(anchor_data, new TypeReference<HashMap<String, Object>>() {
                });
                anchor_id = anchor_data_map.get("anchor_id") == null ? "0" : anchor_data_map.get("anchor_id").toString();
                String anchor_name = anchor_data_map.get("anchor_name") == null ? "主播名称" : anchor_data_map.get("anchor_name").toString();
                if (!anchor_id.equals("0")) {
                    ll_share_1.setVisibility(View.GONE);
                    ll_share_2.setVisibility(View.VISIBLE);
                    header_host_name.setVisibility(View.VISIBLE);
                    img_more.setVisibility(View.VISIBLE);
                    view_down.setVisibility(View.GONE);
                    img_down.setVisibility(View.GONE);
                    header_host_name.setText(anchor_name);
                } else {
                    ll_share_1.setVisibility(View.VISIBLE);
                    ll_share_2.setVisibility(View.GONE);
                    header_host_name.setVisibility(View.GONE);
                    img_more.setVisibility(View.GONE);
                    hideImgDown(story);
                }
            }
            // cateId is updated before checkStoryList and before any unlock or share call uses it.
            cateId = story.get("cate_id").toString();
            checkStoryList();
            // The label starts as the formatted resource from the category's story_new_num and the
            // story's story_num, both parsed with 0 as default. Without an anchor, equal counts
            // (20 and 20) change it to "已完结20集". With an anchor it always reads "更新至" with the new
            // count.
            int story_new_num = 0;
            Object newNumber = PlayMusicService.cate.get("story_new_num");
            if (newNumber != null) {
                story_new_num = NumberFormatUtils.string2Number(newNumber.toString(), 0).intValue();
            }
            int story_num = 0;
            Object storyMun = story.get("story_num");
            if (storyMun != null) {
                story_num = NumberFormatUtils.string2Number(storyMun.toString(), 0).intValue();
            }
            text_story_num.setText(getString(R.string.player_story_num, story_new_num, story_num));
            if (anchor_id.isEmpty() || anchor_id.equals("0")) {
                if (story_new_num == story_num) {
                    text_story_num.setText("已完结" + story_num + "集");
                }
            } else {
                text_story_num.setText("更新至" + story_new_num + "集");
            }
            // The cover prefers the story image and falls back to cate_image; the small category
            // icon always uses cate_image at 50 by 50.
            String image_story = "";
            String image_story_banner = story.get("cate_image").toString();
            if (!image_story_banner.equals("")) {
                image_story = story.get("cate_image").toString();
            }
            if (!story.get("image").toString().equals("")) {
                image_story = story.get("image").toString();
            }
            Glide.with(this)
                    .load(image_story)
                    .placeholder(R.drawable.load_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存，配置磁盘缓存。使用磁盘缓存策略， 缓存全尺寸 和 调整过尺寸的 数据。
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(this, DensityUtil.px2dp(this, 6)))//圆角
                    .into(img_title);
            startMyAnim(img_title, rl_title);
            Glide.with(this)
                    .load(image_story_banner)
                    .override(50, 50)
                    .placeholder(R.drawable.load_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存，配置磁盘缓存。使用磁盘缓存策略， 缓存全尺寸 和 调整过尺寸的 数据。
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(this, DensityUtil.px2dp(this, 6)))//圆角
                    .into(cate_img);
        } catch (Exception e) {
            L.e("PlayMusicActivity:" + e.getMessage());
        }

        // Download icon from the local Down record: tag "2" spins, "3" is plain, "4" is done, and
        // other tags leave the icon as it was; no record shows plain.
        if (story != null) {
            initFavourite();
            Down isExist = OrmliteUtils.findDown(story);
            if (isExist != null) {
                if (isExist.getDownTag().equals("2")) {
                    img_down.setImageResource(R.mipmap.ic_downing);
                    Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating_1500);
                    operatingAnim.setInterpolator(new LinearInterpolator());
                    img_down.setAnimation(operatingAnim);
                    operatingAnim.start();
                } else if (isExist.getDownTag().equals("3")) {
                    img_down.setImageResource(R.mipmap.ic_down_black);
                    img_down.setAnimation(null);
                } else if (isExist.getDownTag().equals("4")) {
                    img_down.setImageResource(R.mipmap.ic_down_ok_black);
                    img_down.setAnimation(null);
                }
            } else {
                img_down.setImageResource(R.mipmap.ic_down_black);
                img_down.setAnimation(null);
            }

            // The saved position for this story id, written in onPause and defaulting to 0, is
            // restored. A stopped player seeks and starts. A playing player jumps only forward:
            // saved 90000 with current 5000 pauses, seeks and restarts, while saved 3000 with
            // current 5000 leaves it alone.
            if (PlayMusicService.storyPlayer != null) {
                int position = 0;
                try {
                    position = (Integer) SPUtils.getParam(BaseApp.context, story.get("id").toString(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!PlayMusicService.storyPlayer.isPlaying()) {
                    PlayMusicService.storyPlayer.seekTo(position);
                    img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                } else if (position > PlayMusicService.storyPlayer.getCurrentPosition()) {
                    img_music_play.setImageResource(R.mipmap.ic_play_music_play);
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
                    PlayMusicService.storyPlayer.seekTo(position);
                    img_music_play.setImageResource(R.mipmap.ic_play_music_pause);
                    EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                }
            }
        }
    }

    /**
     * Download controls appear only when allow_download is "1"; a missing value hides them.
     */
    private void hideImgDown(HashMap<String, Object> story) {
        String allow_download = story.get("allow_download") == null ? "0" : story.get("allow_download").toString();
        if (allow_download.equals("1")) {
            view_down.setVisibility(View.VISIBLE);
            img_down.setVisibility(View.VISIBLE);
            return;
        }
        view_down.setVisibility(View.GONE);
        img_down.setVisibility(View.GONE);
    }


    /**
     * Loads one scale animation and starts it on both views, so they animate together.
     */
    private void startMyAnim(View v1, View v2) {
        ScaleAnimation s1 = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_dz_rotate);
        v2.startAnimation(s1);
        v1.startAnimation(s1);
    }

    private void stopMyAnim(View v1, View v2) {
        ScaleAnimation s1 = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_dz_rotate_close);
        v2.startAnimation(s1);
        v1.startAnimation(s1);
    }

    /**
     * Shares firstTime with resetUnlock, so either call blocks the other for 2 seconds. For a
     * logged-in user on a VIP_TYPE "0" story, it fills an empty cateId from the presenter story
     * and asks the server; a reply of "1" locks the story and shows the share dialog, and any
     * other reply unlocks it.
     */
    private void checkUnlock() {
        if ((System.currentTimeMillis() - firstTime) > 2000) {
            firstTime = System.currentTimeMillis();
            String isLock = PlayMusicService.story.get(Contexts.VIP_TYPE) == null ? "" : PlayMusicService.story.get(Contexts.VIP_TYPE).toString();
            if (!BaseApp.getSign().equals("")) {
                if (isLock.equals("0")) {
                    if (cateId.isEmpty()) {
                        cateId = mPresenter.story.get("cate_id") != null ? mPresenter.story.get("cate_id").toString() : "";
                    }
                    if (!cateId.isEmpty()) {
                        StoryModel storyModel = new StoryModel(this);
                        storyModel.checkShareUnlock(cateId, "0", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                                if (event.getmMsg().equals("1")) {
                                    IS_UNLOCK = false;
                                    new NeedShareDialog(PlayMusicActivity.this, "9", "wxcircle", cateId).showTsDialog();
                                } else {
                                    IS_UNLOCK = true;
                                }
                            }

                            @Override
                            public void onException(String errMsg) {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Same server check as checkUnlock but with no dialog; it runs only when cateId is already
     * known.
     */
    private void resetUnlock() {
        if (System.currentTimeMillis() - firstTime > 2000) {
            firstTime = System.currentTimeMillis();
            String isLock = PlayMusicService.story.get(Contexts.VIP_TYPE) == null ? "" : PlayMusicService.story.get(Contexts.VIP_TYPE).toString();
            if (!BaseApp.getSign().equals("")) {
                if (isLock.equals("0")) {
                    if (PlayMusicService.story == null) return;
                    if (!cateId.isEmpty()) {
                        StoryModel storyModel = new StoryModel(this);
                        storyModel.checkShareUnlock(cateId, "0", new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent event) {
                                if (event.getmMsg().equals("1")) {
                                    IS_UNLOCK = false;
                                } else {
                                    IS_UNLOCK = true;
                                }
                            }

                            @Override
                            public void onException(String errMsg) {

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            TheadTag = false;
            BaseApp.cache.remove("fen");
        }
        if (PlayMusicService.storyPlayer != null) {
            SPUtils.setParam(BaseApp.context, mPresenter.story.get("id").toString(), PlayMusicService.storyPlayer.getCurrentPosition());
        }
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // Priority 999 places this receiver early in ordered delivery of the unlock-success
        // action.
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.share.unlock.success");
        intentFilter.setPriority(999);
        registerReceiver(receiver, intentFilter);
    }

    /**
     * A share_success of "1" records the share with the server; any other or missing value just
     * redraws the current story.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String shareSuccess = intent.getStringExtra("share_success");
            if (shareSuccess != null && shareSuccess.equals("1")) {
                shareUnlockSuccess();
            } else {
                initContentView(mPresenter.story);
            }
        }

    }

    /**
     * IS_UNLOCK becomes true only after the server stores the share; on failure the story stays
     * locked.
     */
    private void shareUnlockSuccess() {
        StoryModel storyModel = new StoryModel(this);
        storyModel.saveShareData(cateId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                IS_UNLOCK = true;
            }

            @Override
            public void onException(String errMsg) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, so the call is wrapped and the
        // error is only logged.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * favouriteTime is set before the null check, so even a call without a story blocks the next 2
     * seconds. The favourite state is queried only when logged in, and the ad is requested in
     * every case.
     */
    private void initFavourite() {
        if ((System.currentTimeMillis() - favouriteTime) > 2000) {
            favouriteTime = System.currentTimeMillis();
            if (mPresenter.story == null) return;
            String story_id = mPresenter.story.get("id") == null ? "" : mPresenter.story.get("id").toString();
            if (!BaseApp.getSign().equals("")) {
                CollectionModel collectionModel = new CollectionModel(this);
                collectionModel.isCollection(mPresenter.story.get("cate_id").toString(), story_id, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        // The reply message "true" means favourited; anything else shows the
                        // unfavourited icon.
                        if (event.getmMsg().equals("true")) {
                            img_collection.setImageResource(R.mipmap.ic_collection_on);
                        } else {
                            img_collection.setImageResource(R.mipmap.ic_collection_off);
                        }
                    }

                    @Override
                    public void onException(String errMsg) {

                    }
                });
            }

            //获取广告
            StoryModel storyModel = new StoryModel(this);
            storyModel.getPlayPageAdver(story_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // A non-null ad map shows the banner and opens its target on tap, marking the
                    // screen for reload; a null map or an error hides the banner.
                    if (event.getmObj1() != null) {
                        HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                        rl_ad.setVisibility(View.VISIBLE);
                        rl_ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GoActivity.startActivity(PlayMusicActivity.this, map);
                                BaseApp.SHOULD_CREATE = true;
                            }
                        });
                        String image = map.get("image") == null ? "" : map.get("image").toString();
                        Glide.with(PlayMusicActivity.this)
                                .load(image)
                                .placeholder(R.drawable.load_default_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存，配置磁盘缓存。使用磁盘缓存策略， 缓存全尺寸 和 调整过尺寸的 数据。
                                .crossFade()
                                .bitmapTransform(new GlideRoundTransform(PlayMusicActivity.this, DensityUtil.px2dp(PlayMusicActivity.this, 6)))//圆角
                                .into(img_ad);
                    } else {
                        rl_ad.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onException(String errMsg) {
                    rl_ad.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initMyReply(HashMap<String, Object> item) {
        // Throttled to one request per 2 seconds. The loaded list replaces the presenter's
        // replyList, and the reply icon and count are then redrawn; a null item does nothing.
        if ((System.currentTimeMillis() - replyTime) > 2000) {
            replyTime = System.currentTimeMillis();
            if (item != null) {
                ReplyModel replyModel = new ReplyModel(this);
                replyModel.loadReplyList(item.get("cate_id").toString(), item.get("id").toString(), null, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        mPresenter.replyList = (ArrayList<HashMap<String, Object>>) event.getmObj1();
                        initReplyStatus();
                    }

                    @Override
                    public void onException(String errMsg) {

                    }
                });
            }
        }
    }
}
