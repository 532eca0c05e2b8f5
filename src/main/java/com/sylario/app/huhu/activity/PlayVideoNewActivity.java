/*
 * Plays the episodes of one category in an embedded IjkPlayerView, decides which episodes are
 * locked behind sharing, purchase or VIP, and can cast the current episode to a TV. Start-up runs
 * in a chain: initView registers the broadcast receiver and loads the category, the category
 * callback stores it in Data under "PayStoryActivity-cate" and then loads the episode list, and
 * the list callback chooses `position`, restores history and calls showVideoDialog.
 * showVideoDialog asks canPlay, then either plays the episode or shows a login or unlock dialog.
 * The player reports back through broadcasts with the action
 * "com.sylario.app.widget.view.play.video.new.playing", which BroadcastReceiveForJava turns into
 * episode changes, saved progress, full-screen toggles and volume or brightness changes. The
 * casting panel uses the same shared `position`, `video_url` and `progress` fields as local
 * playback.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BrightnessUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.activity.video.AssetsUtil;
import com.sylario.app.huhu.activity.video.IUIUpdateListener;
import com.sylario.app.huhu.activity.video.LelinkHelper;
import com.sylario.app.huhu.activity.video.MessageDeatail;
import com.sylario.app.huhu.activity.video.OnItemClickListener;
import com.sylario.app.huhu.adapter.PlayVideoNewAdapter;
import com.sylario.app.huhu.adapter.PlayVideoTvListAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.video.PlayVideoRightDialog;
import com.sylario.app.huhu.dialog.video.VideoLoginDialog;
import com.sylario.app.huhu.dialog.video.VideoUnlockDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.CollectionModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.scrollview.MyListView;
import com.sylario.app.widget.view.Agentweb.LogUtils;
import com.zhangtao.widget.media.IjkPlayerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Several paths move `position` forward or back (arrow buttons, player broadcasts, saved history,
 * a preselected story) and then undo the move when canPlay refuses. Every videoList.get(position)
 * relies on `position` staying between 0 and videoList.size() - 1.
 */
public class PlayVideoNewActivity extends BaseActivity {

    private static final String TAG = "PlayVideoNewActivity";

    /**
     * 播放器
     */
    public IjkPlayerView ijkPlayerView;

    /**
     * Category map returned by loadCate. onClick, checkUnlock and onResume read this field, while
     * canPlay and initVideoDialog read the copy stored in Data, so both need the category load to
     * have finished first.
     */
    private HashMap<String, Object> cate;

    public TextView text_name;

    public TextView text_title;

    private RelativeLayout rl_right_dialog_layout;

    public LinearLayout ll_dialog_layout;

    private ImageView img_close;

    public ImageView img_play_video_collect;

    public ImageView img_play_video_last;

    public ImageView img_play_video_next;

    public ImageView img_play_video_intro;

    public ImageView img_play_video_share;

    public RelativeLayout rl_ijkPlayerView;

    public RelativeLayout rl_ijkPlayerView_top_blue;

    public ImageView img_black_gradual_bg;

    /**
     * Set by the broadcast receiver and by resetPlayVideoView. onKeyDown uses it to decide whether
     * Back shrinks the player back to inline size or finishes the activity.
     */
    private boolean isFullScreen = false;

    // 是否已分享解锁
    private boolean isUnlock = false;

    /**
     * Set when a "nextPosition" broadcast lands on a locked episode. resetPlayVideoView then shows
     * the unlock dialog, clears the flag and steps `position` back by one.
     */
    private boolean POSITION_SHOULD_REDUCE = false;

    /**
     * Index of the current episode in videoList.
     */
    private int position = 0;

    /**
     * Replaced in initView by the intent's "cate_id" extra whenever an intent is present, so it
     * becomes null if that extra is missing. The value is used in session keys such as "video" +
     * cate_id and in every server call.
     */
    private String cate_id = "22";

    /**
     * Category-level vip_type copied from the category map. checkUnlock and shareUnlockSuccess act
     * only when it equals "0".
     */
    private String vip_type = "0";

    private String cateName = "";

    /**
     * Separator inside the history string stored under "video" + cate_id, whose form is position +
     * "pp" + progress. For example "3pp45000" is read back as position 3 and progress 45000.
     */
    private String SPELL_TAG = "pp";

    /**
     * Resume point read from history. It is passed to the local player as is, and divided by 1000
     * before seeking on a cast device.
     */
    private long progress = 0L;

    /**
     * Raised whenever initVideoDialog runs. The next onResume then reloads the category and
     * episode list, so a purchase or share made from the unlock dialog is picked up.
     */
    private boolean REFRESH_DATA = false;

    /**
     * Resolved address of the current episode. A value that does not start with "https" is
     * URL-decoded and then decrypted with AesCBC.
     */
    private String video_url = "";

    /**
     * Stays -1 until the metadata thread finishes, and is set to 0 if extraction fails.
     * resetPlayVideoView only uses the size when the width is above 0.
     */
    private float videoWidth = -1;

    private float videoHeight = -1;

    public RecyclerView recyclerView;

    private ArrayList<HashMap<String, Object>> videoList;

    private PlayVideoNewAdapter adapter;

    /**
     * Registered in initBroadCast and unregistered in onDestroy.
     */
    BroadcastReceiveForJava receiver;

    /**
     * Runs the looping play-time runnable on the main thread. onDestroy clears all of its
     * callbacks so the loop stops with the activity.
     */
    Handler mHandler = new Handler();

    // 定时器执行间隔时间（秒）
    private int loopSpace = 5;

    /**
     * Set inside the first run of the loop runnable, and keeps startTimer from starting a second
     * loop after that.
     */
    private boolean isStart = false;

    /**
     * Single pending auto-dismiss timer. closeShow cancels the old one before starting a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Whether cast playback is paused, as reported by the casting callbacks. play() resumes a
     * paused cast instead of pushing the video again.
     */
    private boolean isPause = false;

    private MyListView listView;

    /**
     * While true, playVideo also pushes each new episode to the cast device, and
     * resetPlayVideoView keeps the local player out of full screen.
     */
    private boolean IS_TO_SCREEN = false; // 是否已经投屏

    public View v_bg_gray;
    public ImageView img_rotate_anim_loading;

    /**
     * Rebuilt each time the casting SDK reports a new device list.
     */
    private PlayVideoTvListAdapter playVideoTvListAdapter;
    private LelinkHelper mLelinkHelper;
    /**
     * Device the user last tapped in the device list. disConnect(false) keeps connections that
     * match it.
     */
    private LelinkServiceInfo mSelectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen window flag is set before setContentView, so the layout is inflated into
        // a window without a status bar.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Asks the music service to pause so that audio and video do not play together.
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));//音乐播放暂停
        setContentView(R.layout.play_video_new_layout);

        // initView starts the whole load chain. Nothing plays until both server calls have
        // returned.
        initView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(TestEvent event) {
        if (event.getmMsg().equals("CLICK_SHARE_WECHAT")) {
            findViewById(R.id.ijkPlayerView).setVisibility(View.GONE);
        }

        if (event.getmMsg().equals("CLICK_SHARE_CLOSE")) {
            findViewById(R.id.ijkPlayerView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始定时器
     */
    private void startTimer(){
        // The runnable re-posts itself every loopSpace * 1000 = 5000 ms. On each tick it adds play
        // time only while the player is playing and a sign is present.
        if(!isStart){
            Runnable loopRunnable = new Runnable() {
                @Override
                public void run() {
                    //循环执行的方法
                    if(ijkPlayerView!=null&& ijkPlayerView.isPlaying()&&!BaseApp.getSign().equals("")){
                        resetPlayTime();
                    }
                    //延迟
                    mHandler.postDelayed(this, loopSpace * 1000);
                    isStart = true;
                }
            };
            // A delay of 0 makes the first tick run on the next pass of the main looper rather
            // than inside this call.
            mHandler.postDelayed(loopRunnable, 0);
        }
    }

    /**
     * 更新播放时间
     */
    private void resetPlayTime(){
        // Example: with a daily target of 600 s, maxSeconds is 600 - 5 = 595. Once the stored
        // count reaches 595, the daily broadcast fires, and the count is then written as 600.
        int lastSeconds = SessionUtil.getPlayTimeSeconds();
        int maxSeconds = SessionUtil.getPlayMinutesToSeconds()- loopSpace;
        if(lastSeconds >= maxSeconds){
            // Because the stored count keeps growing, this broadcast is sent again on every later
            // tick of the same session counter.
            sendDailyBroadCast("");
        }

        // The counter is written after the check, so the broadcast is triggered by the value from
        // before this tick.
        SessionUtil.setPlayTimeSeconds(lastSeconds + loopSpace);
    }

    /**
     * 更新每日任务完成状态
     */
    private void sendDailyBroadCast(String id){
        // Broadcast read by the daily-task receiver. This activity always sends an empty "id"
        // extra.
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.daily.broadcast");
        intent.putExtra("id", id);
        sendBroadcast(intent);
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            cate_id = intent.getStringExtra("cate_id");
        }

        // Reports the page view for this category before any data has loaded.
        StatisticsModel model = new StatisticsModel(this);
        model.postProgram("spxqy_bg",cate_id,"","","");

        // The receiver is registered before the data load so that it already exists when the
        // player starts sending broadcasts.
        initBroadCast();
        initCateData();

        // The play-time loop starts only for a signed-in user. A user who signs in later does not
        // get the loop until the activity is recreated.
        if(!BaseApp.getSign().equals("")){
            startTimer();
        }
    }

    private void initCateData() {
        // The loading dialog is closed on a load failure, by initVideoListData once the list
        // arrives, or by closeShow 1.5 s after playback starts.
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");

        StoryModel model = new StoryModel(this);
        model.loadCate(cate_id, "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mInfo) {
                cate = (HashMap<String, Object>) mInfo.getmObj1();
                // A missing is_favorite counts as "0", so the icon shows "not collected", and a
                // missing vip_type becomes "" rather than "0".
                String is_favorite = cate.get("is_favorite") == null ? "0" : cate.get("is_favorite").toString();
                cateName = cate.get("name") == null ? "" : cate.get("name").toString();
                vip_type = cate.get("vip_type") == null ? "" : cate.get("vip_type").toString();
                // The try block protects the icon updates. A failure there is only printed, and
                // the flow still reaches the Data store and the list load below.
                try {
                    if (is_favorite.equals("1")) { // 已收藏
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collected);
                    } else { // 未收藏
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collect);
                    }

                    String image = cate.get("image") == null ? "" : cate.get("image").toString();
                    Glide.with(PlayVideoNewActivity.this)
                            .load(image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_user_icon)
                            .bitmapTransform(new GlideCircleTransform(PlayVideoNewActivity.this))
                            .into(img_play_video_intro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This must run before initVideoListData, because the list callback calls
                // showVideoDialog, which calls canPlay, and canPlay reads the category from Data
                // under this key.
                Data.putData("PayStoryActivity-cate", cate);
                initVideoListData();
            }

            @Override
            public void onException(String mErrorMsg) {
                dialogProgress.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only acts on ACTION_DOWN. In full screen it restores the inline player, otherwise
        // it finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFullScreen) {
                resetPlayVideoView(false);
            } else {
                finish();
            }
        }
        // Returns false for every key, including Back, so the event is reported as not handled.
        return false;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // Swipe-back is turned off so that horizontal and vertical swipes go to the player
        // gestures.
        return false;
    }

    /**
     * Handles clicks for the player toolbar, the casting panel and the episode arrows.
     */
    public void onClick(View view) {
        String content = "";
        switch (view.getId()) {
            case R.id.img_play_video_back:
                finish();
                break;
            // The casting panel opens only after both permissions are granted; see
            // checkMyPermission.
            case R.id.img_play_video_to_screen:// 投屏
                ClickActionUtils.clickAction("tp_dianjitouping");
                checkMyPermission();
                break;
            case R.id.text_exchange_screen:// 切换设备
                showToScreenDialog();
                break;
            case R.id.text_exit_screen:// 退出投屏
                // exitToScreen expects mLelinkHelper and playVideoTvListAdapter to already exist,
                // which means a device list has been shown at least once.
                exitToScreen();
                break;
            case R.id.img_play_video_collect:// 收藏
                ClickActionUtils.clickAction("sp_djsc");
                initCollection();
                break;
            case R.id.img_play_video_intro:// 详情
                ClickActionUtils.clickAction("sp_djjj");
                if (cate != null) {
                    content = cate.get("content") == null ? "" : cate.get("content").toString();
                    // Shows the category's "content" text in the side dialog. Nothing happens if
                    // the category has not loaded yet.
                    new PlayVideoRightDialog(this, content).showTsDialog();
                }
                break;
            case R.id.img_play_video_last:// 上一个视频
                // Play time is reported for the episode being left before `position` changes.
                updatePlayTime();
                // Example: at position 4, the index becomes 3 and showVideoDialog shows either
                // episode 3 or its unlock dialog. If episode 3 is locked, the index returns to 4
                // so the arrows still refer to the episode on screen.
                if (position > 0) {
                    position--;
                    showVideoDialog();
                    if (!canPlay()) {
                        position++;
                    }
                }
                break;
            case R.id.img_play_video_next:// 下一个视频
                playNext();
                break;
            case R.id.img_play_video_share:// 分享
                ClickActionUtils.clickAction("sp_dgfx");
                // Sharing needs a signed-in user. Without a sign, the WeChat login screen opens
                // instead.
                if (!SessionUtil.getSign().equals("")) {
                    if (videoList != null && videoList.size() > 0) {
                        HashMap<String, Object> video = videoList.get(position);
                        String video_id = video.get("id") == null ? "" : video.get("id").toString();
                        // Share type "16" with the current episode id. The second argument is
                        // passed as "".
                        toShowShareDialog("16", "", video_id);
                    }
                } else {
                    startActivity(new Intent(PlayVideoNewActivity.this, WXLoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下一个视频
     */
    private void playNext() {
        // The same pattern as the previous-episode button, bounded at the end of the list.
        // Example: with 10 episodes, position 9 is never moved past.
        updatePlayTime();
        if (videoList != null && position < videoList.size() - 1) {
            position++;
            showVideoDialog();
            // If the next episode is locked, the unlock dialog has already been shown and the
            // index goes back.
            if (!canPlay()) {
                position--;
            }
        }
    }

    private void checkMyPermission() {
        // Casting needs both permissions. Only the ones not yet granted are collected and
        // requested.
        String perms[] = { Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE };
        List<String> mPermissionList = new ArrayList<>();

        for (int i = 0; i < perms.length; i++) {
            if (ContextCompat.checkSelfPermission(this, perms[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(perms[i]);
            }
        }

        if (mPermissionList.size() > 0) {
            // Permissions are requested one at a time; see requestPermission.
            requestPermission(mPermissionList);
        } else {
            showToScreenDialog();
        }
    }

    /**
     * 显示投屏信息Dialog
     */
    private void showToScreenDialog() {
        // The panel shows a gray backdrop, slides in from the right and spins a loading icon while
        // device discovery runs.
        ll_dialog_layout.setVisibility(View.VISIBLE);
        v_bg_gray.setVisibility(View.VISIBLE);

        img_rotate_anim_loading.setVisibility(View.VISIBLE);

        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        LayoutAnimationController lac = new LayoutAnimationController(translateAnimation);
        ll_dialog_layout.setLayoutAnimation(lac);
        lac.start();

        // A linear interpolator keeps the loading icon turning at a constant speed instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim_loading);
        operatingAnim.setInterpolator(lin);
        img_rotate_anim_loading.setAnimation(operatingAnim);

        // Tapping the gray backdrop closes the panel without stopping discovery or any cast in
        // progress.
        v_bg_gray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        // Any failure to start discovery is logged, so the panel stays open with its spinner.
        try {
            initLelinkHelper();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void requestPermission(final List<String> mPermissionList) {
        // Requests the first entry of the list. On each grant, that entry is removed and the
        // method calls itself until the list is empty, and only then does the casting panel open.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(mPermissionList.get(0)).build(), new AcpListener() {
            @Override
            public void onGranted() {
                mPermissionList.remove(0);
                if (mPermissionList.size() > 0) {
                    requestPermission(mPermissionList);
                } else {
                    showToScreenDialog();
                }
            }

            // A denial ends the chain silently, so the casting panel is not opened.
            @Override
            public void onDenied(List<String> perms) {
            }
        });
    }

    private void initCollection(){
        // Without a sign, the login screen opens instead of sending the request.
        if(BaseApp.getSign().equals("")){
            startActivity(new Intent(this, WXLoginActivity.class));
        }else{
            // Nothing is sent before the category has loaded.
            if(cate==null){
                return;
            }
            CollectionModel model = new CollectionModel(this);
            model.addCollection(cate_id, "", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mInfo) {
                    String msg = (String)mInfo.getmObj1();
                    // The icon shows "collected" only when the server message equals one of the
                    // two success texts. Any other message, including a removal reply, switches it
                    // back to the empty icon.
                    if(msg.equals("收藏成功~")||msg.equals("收藏成功")){
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collected);
                    } else {
                        img_play_video_collect.setImageResource(R.mipmap.play_video_collect);
                    }
                }

                @Override
                public void onException(String mErrorMsg) {
                }
            });
        }
    }

    private void initVideoListData(){
        StoryModel model = new StoryModel(this);
        model.loadStoryList(cate_id, "1", null, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mInfo) {
                // The loading dialog opened in initCateData is closed here whether or not the list
                // is empty.
                dialogProgress.dismiss();
                videoList = (ArrayList<HashMap<String, Object>>) mInfo.getmObj1();

                // The session value under "cate_id" + cate_id names the last episode as "video" +
                // id. Example: "video57" with episode id 57 at index 2 sets position to 2. If
                // several entries match, the last one wins.
                String cate_id_video = SessionUtil.getValueString("cate_id" + cate_id);
                if (videoList != null && videoList.size() > 0) {
                    for (int i = 0; i < videoList.size(); i++) {
                        HashMap<String, Object> item = videoList.get(i);
                        String id = item.get("id") == null ? "" : item.get("id").toString();

                        String video_video = "video" + id;
                        if (video_video.equals(cate_id_video)) {
                            position = i;
                        }
                    }

                    // 播放集数列表
                    initRecyclerView(videoList);

                    // Saved history for this category, when present, overrides the index chosen
                    // above.
                    checkHistory();

                    showVideoDialog();

                    // Reads the size of the episode at `position` in the background, for later
                    // full-screen layout.
                    getVideoWidthAndHeightAndVideoTimes();
                }
            }

            @Override
            public void onException(String mErrorMsg) {
                dialogProgress.dismiss();
            }
        });
    }

    private void checkHistory(){
        // Example: "2pp30000" splits on "pp" into "2" and "30000", giving position 2 and progress
        // 30000. If only the second number fails to parse, position is still changed and progress
        // keeps its old value.
        String video_history = SessionUtil.getValueString("video" + cate_id);
        if (!video_history.isEmpty() && video_history.contains(SPELL_TAG)) {
            String[] data = video_history.split(SPELL_TAG);
            try {
                position = Integer.parseInt(data[0]);
                progress = Long.parseLong(data[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // 传给播放器，从历史进度开始播放
            ijkPlayerView.setHistoryProgress(progress);
        } else {
            // Without history, playback and casting start from 0.
            progress = 0L;
        }
    }

    public void playVideo() {
        try {
            HashMap<String, Object> story_selected = null;
            // Another screen can preselect an episode under "PlayVideoActivity-story". A match
            // overrides `position`, and the entry is cleared so the choice applies to one playback
            // only.
            if (Data.hasTag("PlayVideoActivity-story")) {
                story_selected = Data.getObjectMap("PlayVideoActivity-story");
            }

            for (int i = 0; i < videoList.size(); i++) {
                if (story_selected != null && story_selected.get("id").toString().equals(videoList.get(i).get("id").toString())) {
                    position = i;
                    Data.putData("PlayVideoActivity-story", null);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }

        // History is reset to a progress of "1" for the new episode. Progress broadcasts from the
        // player then overwrite it with the real position.
        SessionUtil.setValueString("video" + cate_id, position + SPELL_TAG + "1");

        // Arrow visibility follows the index. Example: in a 5-episode list, position 0 hides
        // "previous", position 4 hides "next", and positions 1 to 3 show both.
        if (position == 0) {
            img_play_video_last.setVisibility(View.GONE);
            img_play_video_next.setVisibility(View.VISIBLE);
        } else if (position == videoList.size() - 1) {
            img_play_video_next.setVisibility(View.GONE);
            img_play_video_last.setVisibility(View.VISIBLE);
        } else {
            img_play_video_last.setVisibility(View.VISIBLE);
            img_play_video_next.setVisibility(View.VISIBLE);
        }

        HashMap<String, Object> item = videoList.get(position);

        String name = item.get("title") == null ? "" : item.get("title").toString();
        text_title.setText(name);

        video_url = item.get("filename") == null ? "" : item.get("filename").toString();
        // Addresses that do not start with "https" are stored URL-encoded and encrypted. Decoding
        // happens first, then AES decryption.
        if (video_url != null && !video_url.startsWith("https")) {
            video_url = AesCBC.getInstance().decrypt(URLDecoder.decode(video_url), "UTF-8");
        }
        try {
            // The player receives the full list as well as the current item.
            ijkPlayerView.setVideoList(videoList);
            ijkPlayerView.setVideo(item);
            ijkPlayerView.setPath(video_url);
            ijkPlayerView.start();

            StatisticsModel model = new StatisticsModel(this);
            // Reports a "click" statistic with the episode's category, id and VIP type. A missing
            // key throws, and the catch below also skips casting and closeShow.
            model.postProgram("click",item.get("cate_id").toString(), item.get("id").toString(), "", item.get(Contexts.VIP_TYPE).toString());

            // While casting, the same address is pushed to the TV as well.
            if(IS_TO_SCREEN){
                play();
            }

            // Schedules the loading dialog opened by showVideoDialog to close.
            closeShow();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 窗体自动关闭处理
     */
    public void closeShow(){
        // Only one timer is kept. Rapid episode switches restart the 1.5 s wait, so the dialog
        // closes 1.5 s after the last switch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 1500 ms total with a 1000 ms interval gives one ignored tick. onFinish closes whatever
        // dialog `dialogProgress` points to at that moment.
        countDownTimer = new CountDownTimer(1500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    dialogProgress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the horizontal episode strip, with a fixed item size and the current episode
     * highlighted.
     */
    private void initRecyclerView(ArrayList<HashMap<String, Object>> videoList) {
        if (videoList != null && videoList.size() > 0) {
            adapter = new PlayVideoNewAdapter(videoList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlayVideoNewActivity.this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            adapter.myPlayVideoNewAdapterNotify(position);

            // 检查是否解锁
            checkUnlock();
        }
    }

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        // The priority only takes effect for ordered broadcasts. Registration goes through
        // StoryActivity.registerAppReceiver and is undone in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.play.video.new.playing");
        intentFilter.setPriority(999);
        StoryActivity.registerAppReceiver(this, receiver, intentFilter);
    }

    /**
     * Adds the time since the last start mark to the per-episode total stored under the episode
     * id, in milliseconds. Example: stored 60000, start mark 1000000, now 1030000 gives 30000 +
     * 60000 = 90000.
     */
    private void savePlayTime(){
        if(videoList==null){
            return;
        }
        HashMap<String, Object> item = videoList.get(position);
        long time_start = SessionUtil.getStartTimeLong();
        long time_complete = System.currentTimeMillis();
        long time_real = SessionUtil.getValueLong(item.get("id").toString());
        SessionUtil.setValueLong(item.get("id").toString(), time_complete - time_start + time_real);
    }

    /**
     * Reports the watched seconds for the current episode without storing anything locally. The
     * local cate_id and vip_type come from the episode and hide the fields of the same names.
     */
    private void updatePlayTime() {
        if(videoList==null){
            return;
        }

        HashMap<String, Object> item = videoList.get(position);
        String cate_id = item.get("cate_id") == null ? "" : item.get("cate_id").toString();
        String id = item.get("id") == null ? "" : item.get("id").toString();
        String is_try = item.get("is_try") == null ? "" : item.get("is_try").toString();
        String vip_type = item.get(Contexts.VIP_TYPE) == null ? "" : item.get(Contexts.VIP_TYPE).toString();

        long time_real = SessionUtil.getValueLong(id);
        // Integer division turns milliseconds into whole seconds. Example: 30000 ms since the
        // start mark plus 60000 stored gives "90".
        String time = "" + (System.currentTimeMillis() - SessionUtil.getStartTimeLong() + time_real) / 1000;
        String duration = item.get("duration") == null ? "" : item.get("duration").toString();

        StatisticsModel model = new StatisticsModel(this);
        model.updatePlayTime("", cate_id, id, is_try, vip_type, time, duration);
    }

    private void setStartPlayTime(){
        // Start mark used by savePlayTime and updatePlayTime. It is set when the player sends a
        // "timeStart" broadcast.
        SessionUtil.setStartTimeLong(System.currentTimeMillis());
    }

    /**
     * Each broadcast triggers at most one action, checked in this order: currentPosition,
     * nextPosition, progress, isClickPlay, share_success, isFullScreen, startX, velocity,
     * toScreenName, timeStop, timeStart.
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String isFullScreen = intent.getStringExtra("isFullScreen");

            // This field is rewritten on every broadcast. A broadcast without an "isFullScreen"
            // extra sets it to false, even though that broadcast triggers no layout change.
            if (isFullScreen != null && isFullScreen.equals("true")) {
                PlayVideoNewActivity.this.isFullScreen = true;
            } else {
                PlayVideoNewActivity.this.isFullScreen = false;
            }

            int currentPosition = intent.getIntExtra("currentPosition", -1);
            int nextPosition = intent.getIntExtra("nextPosition", -1);
            long progress = intent.getLongExtra("progress", -1);
            int share_success = intent.getIntExtra("share_success", -1);
            float startX = intent.getFloatExtra("startX", 0);
            float distanceY = intent.getFloatExtra("distanceY", 0);
            int velocity = intent.getIntExtra("velocity", 0);
            int timeStop = intent.getIntExtra("timeStop", 0);
            int timeStart = intent.getIntExtra("timeStart", 0);
            String toScreenName = intent.getStringExtra("toScreenName");
            String is_click_play = intent.getStringExtra("isClickPlay");

            // A direct jump from the player. The new index is kept even if the episode is locked,
            // in which case showVideoDialog shows the unlock or login dialog.
            if(currentPosition >= 0){
                PlayVideoNewActivity.this.updatePlayTime();

                PlayVideoNewActivity.this.position = currentPosition;

                PlayVideoNewActivity.this.showVideoDialog();
            } else if (nextPosition >= 0) {
                PlayVideoNewActivity.this.updatePlayTime();

                PlayVideoNewActivity.this.position = nextPosition;
                // A locked next episode first returns the player to inline size, then
                // resetPlayVideoView shows the unlock dialog and moves back to the previous index.
                if (!PlayVideoNewActivity.this.canPlay()) {
                    PlayVideoNewActivity.this.POSITION_SHOULD_REDUCE = true;
                    PlayVideoNewActivity.this.resetPlayVideoView(false);
                } else {
                    PlayVideoNewActivity.this.showVideoDialog();
                }
            } else if (progress > 0L) {
                // Saves the resume point as position + "pp" + progress, which checkHistory reads
                // on the next visit.
                SessionUtil.setValueString("video" + PlayVideoNewActivity.this.cate_id, PlayVideoNewActivity.this.position + PlayVideoNewActivity.this.SPELL_TAG + progress);
            } else if (is_click_play != null && is_click_play.equals("1")) {
                ClickActionUtils.clickAction("sp_djbf");
            } else if (share_success == 1) {
                PlayVideoNewActivity.this.shareUnlockSuccess();
            } else if (isFullScreen != null && !isFullScreen.isEmpty()) {
                PlayVideoNewActivity.this.resetPlayVideoView(PlayVideoNewActivity.this.isFullScreen);
            } else if(startX>0){// 屏幕上下滑动时
                PlayVideoNewActivity.this.initTouchEvent(startX,distanceY);
            } else if(velocity>0){
                // The value is used directly as the music stream volume index. Example: velocity
                // 85 gives index 8, shown in a toast and set with the system volume UI.
                int vpn = velocity/10;
                T.showLong(PlayVideoNewActivity.this,"v="+vpn);
                AudioManager audioManager = (AudioManager) PlayVideoNewActivity.this.getSystemService(Context.AUDIO_SERVICE);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vpn, AudioManager.FLAG_SHOW_UI);
            } else if(toScreenName != null && !toScreenName.isEmpty()){
                PlayVideoNewActivity.this.dialogDismiss();
                PlayVideoNewActivity.this.text_name.setText(toScreenName);
            } else if(timeStop == 1){
                PlayVideoNewActivity.this.savePlayTime();
            } else if(timeStart == 1){
                PlayVideoNewActivity.this.setStartPlayTime();
            }
        }
    }

    /**
     * The right half of the screen controls volume and the left half controls brightness. Each
     * broadcast moves the value by one step.
     */
    private void initTouchEvent(float start,float distanceY){
        LogUtils.i("PlayVideoNewActivity","onTouch事件被触发了");
        int screenWidth = ScreenUtils.getScreenWidth(this);
        LogUtils.i("PlayVideoNewActivity","screenWidth:"+screenWidth);
        if(start>(screenWidth/2)){
            // 音量变大或变小
            LogUtils.i("PlayVideoNewActivity","音量+-");
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Raises volume when distanceY > 50. The second condition adds nothing here, so for
            // example 80 raises and 30 does nothing.
            if(distanceY>50&&Math.abs(distanceY)>50){
                LogUtils.i("PlayVideoNewActivity","音量++");
                if(mLelinkHelper != null){
                    mLelinkHelper.voulumeUp();
                }

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }

            // Together these conditions mean distanceY < -50. Example: -80 lowers the volume, and
            // -30 does nothing. A connected cast device is adjusted along with the phone.
            if(distanceY<50&&Math.abs(distanceY)>50) {
                LogUtils.i("PlayVideoNewActivity","音量--");
                if(mLelinkHelper != null){
                    mLelinkHelper.voulumeDown();
                }

                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        } else {
            // 屏幕亮度变大或变小
            LogUtils.i("PlayVideoNewActivity","屏幕亮度+-");
            // Brightness steps up by 1 for distanceY > 0.5 and stops at 255.
            if(distanceY>0.5&&Math.abs(distanceY)>0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i("PlayVideoNewActivity","屏幕亮度++,brightness:"+brightness);

                if (brightness < 255) {
                    BrightnessUtils.setWindowBrightness(getWindow(), brightness + 1);
                }
            }

            // Both conditions together mean distanceY < -0.5. Brightness steps down by 1 and stops
            // at 0.
            if(distanceY<0.5&&Math.abs(distanceY)>0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i("PlayVideoNewActivity","屏幕亮度--,brightness:"+brightness);

                if (brightness > 0) {
                    BrightnessUtils.setWindowBrightness(getWindow(), brightness - 1);
                }
            }
        }
    }

    private void getVideoWidthAndHeightAndVideoTimes() {
        HashMap<String, Object> item = videoList.get(position);
        // Resolves the address the same way playVideo does, so the field holds a playable address
        // before the thread starts.
        video_url = item.get("filename") == null ? "" : item.get("filename").toString();
        if (video_url != null && !video_url.startsWith("https")) {
            video_url = AesCBC.getInstance().decrypt(URLDecoder.decode(video_url), "UTF-8");
        }

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // MediaMetadataRetriever may fetch the remote file, so the work runs on a new thread. The
        // thread reads `video_url` when it runs, not when it was created.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    mediaMetadataRetriever.setDataSource(video_url, new HashMap<String, String>());
                    String videoWidthTmp = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoHeightTmp = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    videoWidth = Float.parseFloat(videoWidthTmp);
                    videoHeight = Float.parseFloat(videoHeightTmp);
                } catch (Exception e) {
                    videoWidth = 0;
                    videoHeight = 0;
                } finally {
                    L.i("zzm", "视频的宽：  " + videoWidth);
                    L.i("zzm", "视频的高：  " + videoHeight);
                    // The retriever is released in the finally block whether extraction succeeded
                    // or not.
                    try { mediaMetadataRetriever.release(); } catch (java.io.IOException ignored) { }
                }
            }
        }.start();
    }

    private void resetPlayVideoView(boolean isFullScreen) {
        if (ijkPlayerView == null)
            return;

        int videoRotation = 0;
        float ratio = 0f;

        // Example: a 1280x720 video on a 1920x1080 screen gives ratio max(0.667, 0.667) = 0.667
        // and ceil(1280 / 0.667) = 1920. A 720x1280 video gives ratio max(0.375, 1.185) = 1.185
        // and ceil(720 / 1.185) = 608. That value is the second argument to setFullScreen.
        if (videoWidth > 0) {
            ratio = Math.max(videoWidth / (float) ScreenUtils.getScreenWidth(this), videoHeight / (float) ScreenUtils.getScreenHeight(this));
            videoRotation = (int) Math.ceil((double) (videoWidth / ratio));
        }

        // Full screen is granted only when requested, when the current episode is playable, when
        // the player is running and when nothing is being cast. Every other case falls through to
        // the inline size.
        if (isFullScreen && canPlay() && ijkPlayerView.isPlaying() && !IS_TO_SCREEN) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
            rl_ijkPlayerView.setLayoutParams(params);
            this.isFullScreen = true;
            ijkPlayerView.setFullScreen(true, videoRotation);
            ijkPlayerView.initView("1");
        } else {
            // Inline size comes from the x569 and x320 dimensions, centred horizontally, with x50
            // of top margin and x20 of bottom margin.
            int width = this.getResources().getDimensionPixelSize(R.dimen.x569);
            int height = this.getResources().getDimensionPixelSize(R.dimen.x320);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.x50);
            params.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.x20);
            rl_ijkPlayerView.setLayoutParams(params);
            this.isFullScreen = false;
            ijkPlayerView.setFullScreen(false, videoRotation);
            ijkPlayerView.initView("1");
        }

        // This completes the locked-next-episode path from the receiver. initVideoDialog runs
        // while `position` still points at the locked episode, and then the index steps back.
        if(POSITION_SHOULD_REDUCE){
            initVideoDialog();
            POSITION_SHOULD_REDUCE = false;
            position--;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pauses the player when the activity leaves the foreground. onResume restarts it only
            // when the player reports that it is stopped.
            if (ijkPlayerView != null && ijkPlayerView.isPlaying()) {
                ijkPlayerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Adds the current watching stretch to the episode total before the activity stops.
        savePlayTime();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the play-time loop first, so no tick runs against a released player.
        mHandler.removeCallbacksAndMessages(null);
        try {
            if (ijkPlayerView != null) {
                ijkPlayerView.release();
            }

            if(mLelinkHelper!=null){
                mLelinkHelper.stopBrowse();
                mLelinkHelper.release();
            }

            // All cleanup steps share one try block, so an exception in an earlier step skips the
            // later ones, but super.onDestroy still runs.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 检查是否解锁
        if (adapter != null && cate != null) {
            checkUnlock();
        }

        // Restarts playback after returning from another screen, but only for a stopped player on
        // an episode that is still playable.
        if (ijkPlayerView != null && !ijkPlayerView.isPlaying() && ijkPlayerView.isStop() && canPlay()) {
            ijkPlayerView.start();
            ijkPlayerView.initView("1");
        }

        // Set by initVideoDialog. Reloading the category picks up a purchase or share made from
        // the unlock dialog.
        if (REFRESH_DATA) {
            REFRESH_DATA = false;
            initCateData();
        }

        // Clears the app-wide flag named SHOULD_RESTART_STORY_PLAYER each time this screen
        // resumes.
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;

        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));//音乐播放暂停
        EventBus.getDefault().post(new TestEvent("CLICK_SHARE_CLOSE"));
    }

    /**
     * Reads the category from Data, not from the field, so it returns false until initCateData has
     * stored it. A missing try_num counts as "0".
     */
    private boolean canPlay() {
        // 试看集数
        HashMap<String, Object> cate = Data.getObjectMap("PayStoryActivity-cate");
        if(cate == null){
            return false;
        }
        String try_num = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();
        String is_buy = cate.get("is_buy") == null ? "0" : cate.get("is_buy").toString();
        String vip_type = cate.get("vip_type") == null ? "" : cate.get("vip_type").toString();
        String shareUnlock = cate.get("shareUnlock") == null ? "0" : cate.get("shareUnlock").toString();

        boolean isInTryList = false; // 是否属于试看集数
        int try_num_int = 0;
        if (!try_num.isEmpty()) {
            try_num_int = Integer.parseInt(try_num);
        }
        // The first try_num episodes are free. Example: try_num "3" makes positions 0, 1 and 2
        // playable whatever the other flags are.
        if (try_num_int > position) {
            isInTryList = true;
        }

        if (isInTryList) {
            return true;
        } else {
            // The rules for episodes past the free ones: vip_type "0" with shareUnlock "0" is
            // free; "1" needs isUnlock; "2" needs VIP or isUnlock; vip_type "1" needs is_buy "1";
            // "2" and "3" need VIP or is_buy "1". Example: try_num 2, position 2, vip_type "1",
            // is_buy "0" returns false.
            if (vip_type.equals("0") && shareUnlock.equals("0")) {
                return true;
            }

            // 分享解锁
            if (vip_type.equals("0") && shareUnlock.equals("1") && isUnlock) {
                return true;
            }

            // 会员免费解锁
            if (vip_type.equals("0") && shareUnlock.equals("2") && (SessionUtil.isVIP() || isUnlock)) {
                return true;
            }

            // 需要购买
            if (vip_type.equals("1") && is_buy.equals("1")) {
                return true;
            }

            // VIP免费解锁
            if (vip_type.equals("2") && (SessionUtil.isVIP() || is_buy.equals("1"))) {
                return true;
            }

            // VIP免费,购买后免费
            if (vip_type.equals("3") && (SessionUtil.isVIP() || is_buy.equals("1"))) {
                return true;
            }

        }
        return false;
    }

    /**
     * 显示加锁的dialog
     */
    private void showVideoDialog() {
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中...");

        if (canPlay()) {// 免费试看直接播放
            playVideo();
            // The strip is highlighted only after playVideo, which may itself have changed
            // `position` to a preselected story.
            adapter.myPlayVideoNewAdapterNotify(position);
        } else {
            // Locked episodes prompt for login first. The unlock dialog needs a signed-in user.
            if (BaseApp.getSign().equals("")) {// 当前未登录
                new VideoLoginDialog(PlayVideoNewActivity.this).showTsDialog();
                dialogProgress.dismiss();
            } else {
                dialogProgress.dismiss();
                initVideoDialog();
            }
        }
    }

    /**
     * Repeats canPlay's unlock checks without the free-episode rule. Where the episode is in fact
     * unlocked it plays and returns; otherwise it picks the unlock dialog from vip_type,
     * shareUnlock, VIP state and group-buy settings.
     */
    private void initVideoDialog() {
        int vd_type = -1;
        String price = "";
        String groupBuyPrice = "";
        String id = "";
        HashMap<String, Object> cate = Data.getObjectMap("PayStoryActivity-cate");

        id = cate.get("id") == null ? "" : cate.get("id").toString();
        // VIP members are quoted "vip_price" instead of "needcoins". A missing value becomes "0".
        price = cate.get("needcoins") == null ? "0" : cate.get("needcoins").toString();
        if(SessionUtil.isVIP()){
            price = cate.get("vip_price") == null ? "0" : cate.get("vip_price").toString();
        }
        groupBuyPrice = cate.get("groupbuyprice") == null ? "0" : cate.get("groupbuyprice").toString();

        String isgroupbuycate = cate.get("isgroupbuycate") == null ? "0" : cate.get("isgroupbuycate").toString();
        String is_buy = cate.get("is_buy") == null ? "0" : cate.get("is_buy").toString();
        String vip_type = cate.get("vip_type") == null ? "" : cate.get("vip_type").toString();
        if (vip_type.equals("0")) {
            String shareUnlock = cate.get("shareUnlock") == null ? "0" : cate.get("shareUnlock").toString();

            if (shareUnlock.equals("0")) {
                playVideo();
                return;
            } else if (shareUnlock.equals("1")) {// 分享解锁
                if (isUnlock) {
                    playVideo();
                    return;
                }
                vd_type = Contexts.VD_TO_SHARE;
            } else if (shareUnlock.equals("2")) {// VIP免费解锁
                if (SessionUtil.isVIP() || isUnlock) {
                    playVideo();
                    return;
                }
                vd_type = Contexts.VD_TO_SHARE;
            }
        } else if (!vip_type.isEmpty()) {
            if (vip_type.equals("1")) {
                if (is_buy.equals("1")) {
                    playVideo();
                    return;
                }
                // 是否是拼单课程
                if (isgroupbuycate.equals("1") && com.sylario.app.base.Utils.SessionUtil.getIsShowSpellOrder()) { // 拼单
                    vd_type = Contexts.VD_BUY_OR_ORDER;
                } else {
                    vd_type = Contexts.VD_TO_BUY;
                }
            } else if (vip_type.equals("2")) {
                if (SessionUtil.isVIP() || is_buy.equals("1")) {
                    playVideo();
                    return;
                }
                // 是否是拼单课程
                if (isgroupbuycate.equals("1") && com.sylario.app.base.Utils.SessionUtil.getIsShowSpellOrder()) { // 拼单
                    vd_type = Contexts.VD_VIP_OR_ORDER;
                } else {
                    vd_type = Contexts.VD_BUY_OR_VIP;
                }
            } else if (vip_type.equals("3")) {
                if (SessionUtil.isVIP() || is_buy.equals("1")) {
                    playVideo();
                    return;
                }
                // 是否是拼单课程
                if (isgroupbuycate.equals("1") && com.sylario.app.base.Utils.SessionUtil.getIsShowSpellOrder()) { // 拼单
                    vd_type = Contexts.VD_VIP_OR_ORDER;
                } else {
                    vd_type = Contexts.VD_TO_VIP;
                }
            }
        }

        // Dialogs open on the activity that ActivityManager reports as last. When vip_type is
        // empty or unknown, no dialog opens but REFRESH_DATA is still raised.
        if (vd_type == Contexts.VD_TO_SHARE) {// 去分享
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_TO_SHARE, "去分享", id).showTsDialog();
        } else if (vd_type == Contexts.VD_TO_BUY) {// 去购买
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_TO_BUY, price, id).showTsDialog();
        } else if (vd_type == Contexts.VD_TO_VIP) {// 去会员
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_TO_VIP, "去购买", id).showTsDialog();
        } else if (vd_type == Contexts.VD_BUY_OR_VIP) {// 直接购买或购买VIP
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_BUY_OR_VIP, price, id).showTsDialog();
        } else if (vd_type == Contexts.VD_BUY_OR_ORDER) { // 直接购买或拼单购买
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_BUY_OR_ORDER, price, groupBuyPrice, id).showTsDialog();
        } else if (vd_type == Contexts.VD_VIP_OR_ORDER) { // VIP免费或拼单转发购买
            new VideoUnlockDialog(ActivityManager.getAppManager().getLastActivity(), Contexts.VD_VIP_OR_ORDER, groupBuyPrice, id).showTsDialog();
        }

        // The next onResume will reload the category, so unlocking through the dialog takes effect
        // on return.
        REFRESH_DATA = true;
    }

    /**
     * Dereferences `cate` directly, so it must only run after the category has loaded. Both
     * callers check this.
     */
    private void checkUnlock() {
        if (!BaseApp.getSign().equals("")) {
            String shareUnlock = cate.get("shareUnlock") == null ? "" : cate.get("shareUnlock").toString();

            // 开启了分享解锁
            if (vip_type.equals("0") && !shareUnlock.equals("0")) {
                StoryModel model = new StoryModel(this);
                model.checkShareUnlock(cate_id, "0", new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent mInfo) {
                        String result = mInfo.getmMsg();
                        // A result of "1" means still locked. Any other result marks the category
                        // unlocked in both this activity and the episode strip.
                        if (result.equals("1")) {// 未解锁
                            isUnlock = false;
                            adapter.isUnlock(false);
                        } else {// 已经解锁
                            isUnlock = true;
                            adapter.isUnlock(true);
                        }
                    }

                    @Override
                    public void onException(String mErrorMsg) {

                    }
                });
            }
        }
    }

    /**
     * Runs when the player broadcasts share_success = 1. It records the share on the server, and
     * only on success marks the category unlocked.
     */
    private void shareUnlockSuccess() {
        if (vip_type != null && vip_type.equals("0")) {
            StoryModel model = new StoryModel(this);
            model.saveShareData(cate_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mInfo) {
                    isUnlock = true;
                    adapter.isUnlock(true);
                }

                @Override
                public void onException(String mErrorMsg) {

                }
            });
        }
    }

    /**
     * 显示分享Dialog
     */
    private void toShowShareDialog(String t, String url, String category_id) {
        // Fetches the share picture data for the given type and category id, then builds the share
        // link from the reply.
        new ShareModel(BaseApp.context).getMpSharePicture(t, category_id, "", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mInfo) {
                HashMap<String, Object> item = (HashMap<String, Object>) mInfo.getmObj1();

                HashMap<String, Object> user = BaseApp.getUser_2();
                ShareCommonDialog brd = new ShareCommonDialog(ActivityManager.getAppManager().getLastActivity());
                try {
                    String url = item.get("url").toString();
                    // Parameters are joined with "&" when the link already has a query, and with
                    // "?" otherwise. Example: a link ending in "?a=1" gets "&from_sso_id=..."
                    // appended.
                    if(url.contains("?")){
                        url = url + "&from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + item.get("picture_id").toString()
                                + "&channel_id=" + item.get("channel_id").toString() + "&type=" + item.get("type").toString()
                                + "&invite_type=" + item.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname();
                    } else {
                        url = url + "?from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + item.get("picture_id").toString()
                                + "&channel_id=" + item.get("channel_id").toString() + "&type=" + item.get("type").toString()
                                + "&invite_type=" + item.get("invite_type").toString() + "&nickname=" + SessionUtil.getNickname();
                    }
                    // The first share type is used. A missing key in the reply or user map throws,
                    // and the catch only logs it, so no dialog appears.
                    brd.setStoryInfo(t, Contexts.SHARE_TYPES[0], item.get("gh_username").toString(), item.get("image").toString(), item.get("name").toString(), item.get("detail").toString(), url);
                    brd.showTsDialog();
                    // Raises the app-wide FROM_PLAY_VIDEO_SHARE_DIALOG flag after the share dialog
                    // is shown.
                    BaseApp.FROM_PLAY_VIDEO_SHARE_DIALOG = true;
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String mErrorMsg) {

            }
        });
    }

    /**
     * 退出投屏
     */
    private void exitToScreen(){
        // Ends casting: hides the banner, stops and disconnects every device, clears the list
        // selection and resumes local playback.
        rl_ijkPlayerView_top_blue.setVisibility(View.GONE);

        IS_TO_SCREEN = false;
        // 停止投放
        mLelinkHelper.stop();
        // 断开连接
        disConnect(true);
        playVideoTvListAdapter.setSelectInfo(null);
        playVideoTvListAdapter.notifyDataSetChanged();

        // History is reloaded, so local playback continues from the last progress the player
        // reported.
        checkHistory();

        showVideoDialog();
    }

    /**
     * 投屏UI初始化处理
     */
    private void initToScreen(){
        // Set before resetPlayVideoView, so full screen is refused from here on.
        IS_TO_SCREEN = true;

        // 变成非全屏
        resetPlayVideoView(false);
        rl_ijkPlayerView_top_blue.setVisibility(View.VISIBLE);

        try {
            // Local playback pauses while the cast device plays.
            ijkPlayerView.pause();
        } catch (Exception e){
            L.e(e.getMessage());
        }
    }

    /*============================================================投屏============================================================*/
    private void initLelinkHelper() {
        // Uses the helper's shared instance, registers the callback below, and starts device
        // discovery with browse(0).
        mLelinkHelper = LelinkHelper.getInstance(this);
        // 设置push回调
        mLelinkHelper.setUIUpdateListener(mUIUpdateListener);
        mLelinkHelper.browse(0);
    }

    /**
     * Reacts to callback codes from the casting helper. Codes this switch does not list are
     * ignored.
     */
    private IUIUpdateListener mUIUpdateListener = new IUIUpdateListener() {

        @Override
        public void onUpdate(int what, MessageDeatail info) {
            switch (what) {
                case 1:
                    // A device-list update rebuilds the list adapter with the helper's current
                    // devices.
                    initData(mLelinkHelper.getInfos());
                    break;
                case 25:
                    long[] data = (long[]) info.obj;
                    long currentPos = data[0];/* 当前播放位置 */
                    long duration = data[1];/* 视频播放总时长 */
                    break;
                case 10://播放视频
                    play();
                    break;
                case 23:
                case 27:
                    isPause = false;
                    break;
                case 22:
                    // Moves to the next episode using the same lock rules as the "next" button.
                    playNext();
                    break;
                case 20:
                    ClickActionUtils.clickAction("tp_lianjiechenggong");
                    // Reloads the resume point before seeking. The cast `(int) progress / 1000`
                    // converts the stored milliseconds to seconds, for example 45000 becomes 45.
                    checkHistory();
                    ijkPlayerView.pause();
                    // 连接设备成功,开始播放
                    mLelinkHelper.seekTo((int) progress/1000);
                    isPause = false;
                    break;
                case 21:
                    isPause = true;
                    break;
                default:
                    break;
            }
        }
    };

    private void initData(List<LelinkServiceInfo> serviceInfos) {
        // Builds a new adapter on every device-list update, so the list reflects the latest
        // discovery results.
        L.i(serviceInfos.toString());
        playVideoTvListAdapter = new PlayVideoTvListAdapter(serviceInfos);
        playVideoTvListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, LelinkServiceInfo info) {
                // disConnect(false) runs before mSelectInfo is updated, so it compares the
                // connected devices with the previously chosen device.
                disConnect(false);
                connect(info);
                mSelectInfo = info;

                playVideoTvListAdapter.setSelectInfo(info);
                playVideoTvListAdapter.notifyDataSetChanged();

                // The UI switches to casting mode as soon as a device is tapped, before the
                // connection is confirmed.
                initToScreen();
            }
        });

        listView = (MyListView) findViewById(R.id.listView);
        listView.setAdapter(playVideoTvListAdapter);

        initDialogView();
    }

    private void initDialogView(){
        // The panel takes 12/25 of the screen width at full height. Example: on a 1920-wide screen
        // it is 921 px wide, and lp.x is 998.
        int dialogHeight = ScreenUtils.getScreenHeight(this);
        int dialogWidth = ScreenUtils.getScreenWidth(this)*12/25;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // These attributes belong to this activity's own window. The new x offset is applied by
        // the setAttributes call below.
        lp.x = ScreenUtils.getScreenWidth(this)*13/25;
        lp.y = 0;

        window.getDecorView().setPadding(0, 0, 0, 0);
        lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        lp.verticalMargin = 0f;
        window.setAttributes(lp);

        window.setAttributes(lp);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth,dialogHeight);
        rl_right_dialog_layout = (RelativeLayout) findViewById(R.id.rl_right_dialog_layout);
        rl_right_dialog_layout.setLayoutParams(params);

        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
    }

    private void dialogDismiss(){
        // Only hides the panel and backdrop. Discovery and any connection stay as they are.
        ll_dialog_layout.setVisibility(View.GONE);
        v_bg_gray.setVisibility(View.GONE);
    }

    /**
     * Needs the helper and at least one connected device, and shows a toast otherwise.
     */
    private void play() {
        if (mLelinkHelper == null) {
            T.showLong(this, "未初始化或未选择设备");
            return;
        }
        List<LelinkServiceInfo> connectInfos = mLelinkHelper.getConnectInfos();
        if (connectInfos == null || connectInfos.isEmpty()) {
            T.showLong(this, "请先连接设备");
            return;
        }
        // A paused cast is resumed. Otherwise the current `video_url` is pushed as network media
        // with the value 102.
        if(isPause) {
            isPause = false;
            mLelinkHelper.resume();
        } else {
            mLelinkHelper.playNetMedia(video_url, 102, null);
        }
    }

    /**
     * Asks the helper to connect to the chosen device. If the helper has not been created yet, a
     * toast is shown instead.
     */
    private void connect(LelinkServiceInfo info) {
        if (mLelinkHelper != null) {
            mLelinkHelper.connect(info);
        } else {
            T.showLong(this, "未初始化或未选择设备");
        }
    }

    /**
     * With true it disconnects every connected device, or shows a toast when there is no
     * connection list. With false it disconnects only devices that AssetsUtil does not match to
     * mSelectInfo.
     */
    private void disConnect(boolean isDisConnectAll) {
        List<LelinkServiceInfo> connectInfos = mLelinkHelper.getConnectInfos();
        if (mLelinkHelper == null || connectInfos == null) {
            if(isDisConnectAll){
                T.showLong(this, "未初始化或未选择设备");
                return;
            }
        } else {
            if(isDisConnectAll){
                for (LelinkServiceInfo info : connectInfos) {
                    mLelinkHelper.disConnect(info);
                }
            } else {
                for (LelinkServiceInfo info : connectInfos) {
                    if (!AssetsUtil.isContains(mSelectInfo, info)) {
                        mLelinkHelper.disConnect(info);
                    }
                }
            }
            // Refreshes the device list so its connection markers follow the new state.
            playVideoTvListAdapter.notifyDataSetChanged();
        }
    }

/*============================================================投屏============================================================*/

}
