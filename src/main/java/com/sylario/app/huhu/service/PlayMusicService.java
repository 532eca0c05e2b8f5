/*
 * Runs story playback as a long-lived Android service that other screens drive by posting EventBus
 * messages named "SERVICE_...". The current story, its category, the category's story list and the
 * list position are static fields shared with the rest of the app. Two CustomMediaPlayer instances
 * do the playing: one for an optional broadcast clip that runs before the story, and one for the
 * story itself. Before a story plays, playMusic checks that the category is loaded, the story is
 * on shelf and the user may hear it (trial count, login, purchase or VIP), and shows a login or
 * pay dialog otherwise. Changes in state go out through a foreground notification, "UI_MUSIC_..."
 * events, broadcasts and a MediaSessionManager, and listening time is recorded locally and posted
 * to statistics.
 */
package com.sylario.app.huhu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.MediaPlayer.CustomMediaPlayer;
import com.sylario.app.base.MediaPlayer.CustomMediaPlayerListener;
import com.sylario.app.base.Ormlite.BaseHelper;
import com.sylario.app.base.Ormlite.Down;
import com.sylario.app.base.Ormlite.Listen;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.AesCryptFile;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.base.Utils.SPUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.HomeActivity;
import com.sylario.app.huhu.dialog.EggDialog;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.PayStoryDialog;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.mediasession.MediaSessionManager;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.EggModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.mvp.view.ActMusicView;

import java.io.IOException;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayMusicService extends Service{


    /**
     * Serves as the log tag and also as the name of the notification channel created in
     * openNotification.
     */
    private static final String TAG = "PlayMusicService";
    /**
     * Passed to mediaSessionManager.updatePlaybackState by playMusic and Start; PLAY_STATE_PAUSED
     * is passed by Pause.
     */
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;
    /**
     * On-shelf stories of the current category. checkStoryList replaces the reference rather than
     * adding to it, and playNext may reload it from the Data cache. playNext and playLast wrap
     * around its ends.
     */
    public static ArrayList<HashMap<String,Object>> storyList;
    /**
     * The story now selected. Most methods call toString() on its "id", "cate_id", "filename",
     * "title", "image" and VIP_TYPE entries, so those keys must be present or a
     * NullPointerException follows.
     */
    public static HashMap<String,Object> story;
    /**
     * The story that was current just before playNext or playLast moved away from it.
     */
    public static HashMap<String,Object> playedStory;
    /**
     * Category of the current story. playMusic plays only when this map's "id" equals the story's
     * "cate_id"; otherwise checkCateInfo loads it first. Its "try_num" gives how many leading list
     * positions are free to hear.
     */
    public static HashMap<String,Object> cate;
    /**
     * Index of story in storyList, or -1 before any lookup. It is compared with try_num: with
     * try_num 3, positions 0, 1 and 2 are free and position 3 goes through the login and purchase
     * checks.
     */
    public static int position = -1;
    /**
     * Id of the notification channel that openNotification creates on newer Android versions.
     */
    private String nId = "99999";
    /**
     * Plays the story itself. It is released and rebuilt on every playMusic or initPlayStory call.
     */
    public static CustomMediaPlayer storyPlayer;
    /**
     * Non-null only while a broadcast clip is being prepared or played ahead of the story. While
     * it is set, Start and Pause act on it instead of storyPlayer.
     */
    public static CustomMediaPlayer advertPlayer;
    /**
     * Created with no Looper argument, so it binds to the thread that builds the service (the main
     * thread). The repeating task from startTimer therefore runs there.
     */
    Handler mHandler = new Handler();

    /**
     * The sleep timer. playMusicTime cancels the previous one before it creates a new one.
     */
    public static CountDownTimer countDownTimer;
    public static String LOOP = "0"; //0不循环  1循环
    /**
     * TIME_SET holds this default, the literal "集", or a whole number of minutes as text;
     * playMusicTime branches on these three forms.
     */
    public static String TIME_SET_DEFAULT = "不限时";
    public static String TIME_SET = TIME_SET_DEFAULT;

    /**
     * Period in seconds of the repeating task in startTimer, and also the amount added to the
     * daily listening counter on each tick.
     */
    private int loopSpace = 5;

    /**
     * Set by the first run of the timer task so that later startTimer calls do not post a second
     * repeating loop.
     */
    private boolean isStart = false;
    private MediaSessionManager mediaSessionManager;
    /**
     * Partial wake lock that playMusic acquires for signed-in users so playback continues with the
     * screen off; onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        // The service must be registered before any "SERVICE_..." message can reach onMessage. The
        // session manager made here is released in onDestroy.
        super.onCreate();

        EventBus.getDefault().register(this);
        mediaSessionManager = new MediaSessionManager(this);
    }

    /**
     * Builds the playback notification only after Glide has loaded the cover bitmap. Nothing is
     * posted until onResourceReady runs, and then the service is put in the foreground under id
     * 99999. A tag of 1 means playing: it shows the stop icon and sets the global restart flag.
     * Any other tag means paused: it shows the play icon and clears the flag.
     */
    public void openNotification(String img_url, final String title, final int tag) {
        final RemoteViews finalRemoteViews;
        // Chooses between two notification layouts by Android version. Both must contain the
        // text_title, img_title, img_play, img_last, img_next and img_close views used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            finalRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout1);
        } else {
            finalRemoteViews = new RemoteViews(getPackageName(), R.layout.notification_layout2);
        }
        Glide.with(PlayMusicService.this)
                .load(img_url).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        finalRemoteViews.setTextViewText(R.id.text_title, title);
                        finalRemoteViews.setImageViewBitmap(R.id.img_title, resource);
                        // The restart flag set here is read by the timer task in startTimer. While
                        // it is true, a story player that is not playing gets restarted by a
                        // posted "SERVICE_MUSIC_START".
                        if (tag == 1) {
                            BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                            finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_stop);
                        } else {
                            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                            finalRemoteViews.setImageViewResource(R.id.img_play, R.mipmap.ic_notification_play);
                        }
                        // Each button sends an implicit broadcast with its own action ("play",
                        // "last", "next", "close"). All four use request code 0, but different
                        // actions make the PendingIntents distinct, so none overwrites another.
                        Intent intent = new Intent("play");
                        PendingIntent pi = PendingIntent.getBroadcast(PlayMusicService.this, 0, intent, 0);

                        finalRemoteViews.setOnClickPendingIntent(R.id.img_play, pi);


                        Intent intent2 = new Intent("last");
                        PendingIntent pi2 = PendingIntent.getBroadcast(PlayMusicService.this, 0, intent2, 0);

                        finalRemoteViews.setOnClickPendingIntent(R.id.img_last, pi2);

                        Intent intent3 = new Intent("next");
                        PendingIntent pi3 = PendingIntent.getBroadcast(PlayMusicService.this, 0, intent3, 0);

                        finalRemoteViews.setOnClickPendingIntent(R.id.img_next, pi3);

                        Intent intent4 = new Intent("close");
                        PendingIntent pi4 = PendingIntent.getBroadcast(PlayMusicService.this, 0, intent4, 0);

                        finalRemoteViews.setOnClickPendingIntent(R.id.img_close, pi4);

                        // Tapping the body of the notification opens HomeActivity the way a
                        // launcher tap does, bringing back an existing task if there is one.
                        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
                        // 添加所需的category
                        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        notificationIntent.setComponent(new ComponentName(PlayMusicService.this, HomeActivity.class));
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent pendingIntent = PendingIntent.getActivity(PlayMusicService.this, 0,
                                notificationIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(PlayMusicService.this)
                                .setContentIntent(pendingIntent)
                                .setContent(finalRemoteViews)
                                .setPriority(Notification.PRIORITY_DEFAULT)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle("最简单的Notification")
                                .setContentText("只有小图标、标题、内容")
                                .setAutoCancel(true)//点击清除
                                .setOngoing(false);
                        // Creates the channel and attaches it to the builder on these versions.
                        // Calling createNotificationChannel again with the same id does not add a
                        // second channel, so repeating it on every update is harmless.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                            //创建通知渠道
                            NotificationChannel channel = new NotificationChannel(nId, TAG,
                                    NotificationManager.IMPORTANCE_MIN);
                            //是否在桌面icon右上角展示小圆点
                            channel.enableLights(false);
                            channel.setShowBadge(false);
                            //锁屏时不显示此渠道的通知
                            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                            builder.setChannelId(nId);
                        }
                        Notification notification = builder.build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Reusing the same id on each call replaces the existing notification
                        // rather than stacking new ones.
                        startForeground(99999, notification);

                    }
                });
    }
    /**
     * Takes the service out of the foreground and removes the notification, but only on Android N
     * and later; on older versions the call does nothing.
     */
    public void closeNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed. No Intent is redelivered,
        // which does not matter because all commands arrive through EventBus.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service cannot be bound; callers control it only through EventBus messages and the
        // static fields.
        return null;
    }

    /**
     * Dispatches on the message text. The checks are separate ifs, but the strings differ, so each
     * event runs at most one branch, on the poster's thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)//在哪个线程中发布事件，就在哪个线程中消费事件
    public void onMessage(final TestEvent event) {
        if(event.getmMsg().equals("SERVICE_MUSIC_STOP")) {
            // Pausing first saves the playback position and the elapsed time before stopSelf leads
            // to onDestroy.
            Pause();
            stopSelf();
        }

        // For this message, mObj1 is the music view, mObj2 an optional category map and mObj3 an
        // optional raw story list. Any part that is missing is fetched from the server using the
        // current story's "cate_id" and "isvideo".
        if(event.getmMsg().equals("SERVICE_INIT_MUSIC")) {
            final ActMusicView view = (ActMusicView) event.getmObj1();
            if (event.getmObj2() != null){
                cate = (HashMap<String, Object>) event.getmObj2();
            } else {
                // story must already be set at this point, because it is logged and its keys are
                // read for the request.
                L.i("cate==null:"+story.toString());
                StoryModel storyModel = new StoryModel(PlayMusicService.this);
                storyModel.loadCate(story.get("cate_id").toString(), story.get("isvideo").toString(), new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        cate = (HashMap<String, Object>) event.getmObj1();
                    }
                    @Override
                    public void onException(String error) {}
                });
            }

            // If the category carries an "opentag" entry, submitTag runs its click action and
            // records it.
            if (cate != null && cate.containsKey("opentag")) {
                submitTag(cate);
            }

            // With a supplied list, checkStoryList runs at once. Otherwise the list is loaded, and
            // the view is told to initialise only after that load completes.
            if (event.getmObj3() != null){
                checkStoryList(event.getmObj3());
            } else {
                L.i("storyList==null");
                StoryModel storyModel = new StoryModel(PlayMusicService.this);
                storyModel.loadStoryList(story.get("cate_id").toString(), story.get("isvideo").toString(), null,new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                        checkStoryList(event.getmObj1());
                        view.initMusicPlay(story);
                    }
                    @Override
                    public void onException(String error) {}
                });
            }
        }
        if(event.getmMsg().equals("SERVICE_PLAY_MUSIC")) {
            playItem(event);
        }
        if(event.getmMsg().equals("SERVICE_MUSIC_LAST")) {
            playLast();
        }
        if(event.getmMsg().equals("SERVICE_MUSIC_START")) {
            Start();
            sendPlayStoryChangedBroadcast();
        }
        if(event.getmMsg().equals("SERVICE_MUSIC_PAUSE")) {
            Pause();
            sendPlayStoryChangedBroadcast();
        }
        if(event.getmMsg().equals("SERVICE_MUSIC_NEXT")) {
            playNext();
        }
        // The time setting is stored before playMusicTime reads it to start or clear the
        // countdown.
        if(event.getmMsg().equals("SERVICE_MUSIC_TIME")) {
            TIME_SET = (String) event.getmObj1();
            playMusicTime();
        }
        if(event.getmMsg().equals("SERVICE_SHOW_DIALOG")) {
            showDialog(event);
        }
        if(event.getmMsg().equals("SERVICE_CLOSE_NOTIFICATION")) {
            closeNotification();
        }
        if(event.getmMsg().equals("SERVICE_ADD_LISTEN_HISTORY")) {
            addListenHistory(story);
        }
    }
    /**
     * Replaces storyList with the on-shelf entries from tempList. If none are on shelf, it reloads
     * the category from the server and filters that result. The position is then recomputed, which
     * also points story at the matching list entry. Calling clear() empties the old list object in
     * place before the field moves to the new one.
     */
    private void checkStoryList(Object tempList) {
        ArrayList<HashMap<String, Object>> onShelfStoryList = getOnShelfStoryList(tempList);
        if (storyList == null) {
            storyList = new ArrayList<>();
        }
        storyList.clear();
        if(onShelfStoryList!=null&&onShelfStoryList.size()>0){
            storyList=onShelfStoryList;
        }else{
            // 没有上架的故事时重新加载列表
            StoryModel storyModel = new StoryModel(PlayMusicService.this);
            // This reload completes on the model's callback, so the position lookup below runs
            // against the list as it stands at that moment.
            storyModel.loadStoryList(story.get("cate_id").toString(), story.get("isvideo").toString(), null,new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    storyList = getOnShelfStoryList(event.getmObj1());
                }
                @Override
                public void onException(String error) {}
            });
        }
        position = getStoryPosition(story);
    }
    /**
     * Keeps only entries whose "is_put_on" is the text "1"; an entry without the key counts as
     * "0". For example, entries with "1", with no key and with "0" yield a list holding just the
     * first. checkUpperShelf treats a missing key the opposite way.
     */
    private ArrayList<HashMap<String, Object>> getOnShelfStoryList(Object originList) {
        ArrayList<HashMap<String, Object>> tempList = new ArrayList<>();
        ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) originList;
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = list.get(i);
            String is_put_on = "0";
            if (map.get("is_put_on") != null){
                is_put_on = map.get("is_put_on").toString();
            }
            if (is_put_on.equals("1")){
                tempList.add(map);
            }
        }
        return tempList;
    }

    /**
     * Does nothing unless "opentag" is present and non-empty. Otherwise it runs that tag as a
     * click action and posts a statistics record carrying the tag, the item's "id" and its
     * VIP_TYPE, both of which must be present.
     */
    private static void submitTag(HashMap<String, Object> item) {
        if (!item.containsKey("opentag") || item.get("opentag").toString().equals("")) {
            return;
        }
        String tag=item.get("opentag").toString();
        ClickActionUtils.clickAction(tag);
        StatisticsModel model = new StatisticsModel(ActivityManager.getAppManager().getLastActivity());
        model.postProgram(tag,"",item.get("id").toString(),"",item.get(Contexts.VIP_TYPE).toString());
    }

    /**
     * Runs once per timer tick while a signed-in user is listening. When the stored count is
     * within loopSpace of the daily target, checkPlayTime decides whether to report. With a target
     * of 600 and loopSpace 5: reading 595 calls checkPlayTime, which sees 595 < 600 and does
     * nothing, and the count is stored as 600. The next tick reads 600, checkPlayTime reports, and
     * 605 is stored until the report's callback sets the count back to 0.
     */
    private void resetPlayTime() {
        int seconds = SessionUtil.getPlayTimeSeconds();
        if (seconds >= SessionUtil.getPlayMinutesToSeconds() - loopSpace) {
            this.checkPlayTime();
        }
        SessionUtil.setPlayTimeSeconds(seconds + loopSpace);
    }

    /**
     * When the egg request succeeds, this pauses the story, stops auto-restart and shows the egg
     * dialog from the egg config. It then plays eggStrPath through PlayerUtils on a new thread.
     * The first time (when the stored "egg_dialog" value is empty) it waits 3 seconds before
     * playing.
     */
    private void getNewEgg(String eggStrPath) {
        EggModel eggModel = new EggModel(this);
        eggModel.getObtainFissionEgg(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {

                Pause();
                BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                HashMap<String, Object> eggConfig = SessionUtil.getEggConfig();
                boolean first = SessionUtil.getValueString("egg_dialog").isEmpty();

                EggDialog dialog = new EggDialog(ActivityManager.getAppManager().getLastActivity());
                dialog.showTsDialog(eggConfig);

                new Thread() {
                    @Override
                    public void run() {
                        if (first) {
                            try {
                                sleep(3000);
                            } catch (InterruptedException e) {
                                L.e(e.getMessage());
                            }
                        }
                        PlayerUtils.initPlayMusic(eggStrPath);
                    }
                }.start();
            }
            @Override
            public void onException(String error) {}
        });
    }

    /**
     * When the stored day is not today, this resets the daily task flag and the listening counter.
     * It then starts, once, a task that re-posts itself every loopSpace seconds. Each tick either
     * adds listening time (player playing and user signed in) or, when the player exists but is
     * stopped and the restart flag is set, posts "SERVICE_MUSIC_START" to resume through
     * onMessage.
     */
    private void startTimer() {
        if (!SessionUtil.getIsToday()) {
            SessionUtil.setIsFinishPlayTask(false);
            SessionUtil.setPlayTimeSeconds(0);
            SessionUtil.setToday();
        }

        if (isStart == false) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // handler自带方法实现定时器
                    if(storyPlayer!=null && storyPlayer.isPlaying() && !BaseApp.getSign().equals("")){
                        resetPlayTime();
                    } else if (storyPlayer!=null&&!storyPlayer.isPlaying()){
                        if(BaseApp.SHOULD_RESTART_STORY_PLAYER){
                            EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                        }
                    }
                    mHandler.postDelayed(this, loopSpace * 1000);//定时任务，每隔loopSpace秒执行一次；

                    isStart = true;
                }
            };
            mHandler.postDelayed(runnable, 0);//延时0毫秒；
        }
    }

    /**
     * Ignores a null payload and also a story with the same "filename" as the current one, so
     * choosing the story already loaded does not restart it. story is replaced before the shelf
     * check, so an off-shelf choice still becomes current but is not played.
     */
    public void playItem(TestEvent event){
        if (event.getmObj1() == null) {
            return;
        }
        HashMap<String, Object> playStory = (HashMap<String, Object>) event.getmObj1();
        if(playStory==null){
            return;
        }
        if (story!=null&&story.get("filename").toString().equals(playStory.get("filename").toString())){
            return;
        }
        story = playStory;
        if (checkUpperShelf(story)) {
            position = getStoryPosition(story);
            playMusic();
        }
    }
    /** 判断是否上架
     * */
    private boolean checkUpperShelf(HashMap<String, Object> data) {
        String is_put_on = "1";
        if (data.get("is_put_on") != null) {
            is_put_on = data.get("is_put_on").toString();
        }
        if (is_put_on.equals("0")) {
            T.showLong(BaseApp.context, Contexts.STORY_NOT_UPPER_SHELF);
            return false;
        }
        return true;
    }

    /**
     * The main start path. A category mismatch is resolved first through checkCateInfo, which
     * calls back here once cate is loaded. Shelf and permission checks follow, then the path is
     * resolved, old players are released, a new story player is built and started, and the
     * notification, timer, wake lock, history, broadcasts and media session are updated. A refused
     * story leaves playback paused with auto-restart off.
     */
    public void playMusic(){
        if(story == null) {
            return;
        }
        BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
        // A missing "cate_id" on either side becomes an empty string, so two missing ids compare
        // equal and count as the same category.
        String cateId =  story.get("cate_id") == null ? "" : story.get("cate_id").toString();
        if (cate != null && cateId.equals(cate.get("id") == null ? "" : cate.get("id").toString())) {
            if (checkUpperShelf(story) && canPlay()) {
                String storyUrl = story.get("filename").toString();
                // At least 8 characters are needed, because the first 8 are compared with
                // "/storage" below.
                if(storyUrl==null||storyUrl.length()<8){
                    return;
                }
                String playPath;
                // Three filename forms exist. An https URL or a path under /storage is played as
                // given; anything else is URL-decoded and decrypted with AesCBC. With no network,
                // a downloaded copy found for the story is decrypted with AesCryptFile using the
                // story title and is preferred when that yields a path.
                if (!storyUrl.startsWith("https") && !storyUrl.toString().substring(0, 8).toString().equals("/storage")) {
                    playPath = AesCBC.getInstance().decrypt(URLDecoder.decode(story.get("filename").toString()), "UTF-8");
                    // The temp cache directory is emptied every time an encoded filename is
                    // resolved, before any local decryption.
                    clearTemp();
                    if (NetUtils.isNoNetWork(this)) {
                        Down down = OrmliteUtils.findDown(story);
                        if (down != null && !TextUtils.isEmpty(down.getFilename())) {
                            String localPath = AesCryptFile.decrypt(down.getFilename(), story.get("title").toString());
                            if (!TextUtils.isEmpty(localPath)) {
                                playPath = localPath;
                            }
                        }
                    }
                } else {
                    playPath = story.get("filename").toString();
                }

                L.i("Time Elapsed play: " + playPath);
                openNotification(story.get("image").toString(), story.get("title").toString(), 1);


                // Both old players are released and nulled before the new one exists, so listener
                // callbacks never reach a released player through the fields.
                if (advertPlayer != null) {
                    advertPlayer.pause();
                    advertPlayer.reset();
                    advertPlayer.release();
                    advertPlayer = null;
                }
                if (storyPlayer != null) {
                    //停掉的时候，播放完成，则需要写定时
                    setTime();
                    storyPlayer.pause();
                    storyPlayer.reset();
                    storyPlayer.release();
                    storyPlayer = null;
                }


                final String filepath=playPath;
                // Completion: when the episode counter has reached 0, it pauses and calls setTime
                // to push the counter to -1, turning the timer off. Otherwise, with LOOP "1" the
                // same story is recorded and played again, and any other value moves to the next
                // story.
                storyPlayer = new CustomMediaPlayer(PlayMusicService.this, new CustomMediaPlayerListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //停止播放时间
                        if (BaseApp.SET_TIME == 0) {
                            Pause();
                            setTime();
                            return;
                        }
                        if(LOOP.equals("1")){
                            updatePlayTime(story);
                            playMusic();
                        } else {
                            playNext();
                        }
                    }

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        L.i("====开始播放Story："+story.toString());

                        try {
                            StatisticsModel model = new StatisticsModel(ActivityManager.getAppManager().getLastActivity());
                            model.postProgram("click",story.get("cate_id").toString(), story.get("id").toString(), story.get("istry").toString(),story.get(Contexts.VIP_TYPE).toString());
                        } catch (Exception e) {
                            L.e(e.getMessage());
                        }

                        boolean isBoardcastPlayed = SessionUtil.getIsBoardcastPlayed(story.get("cate_id").toString());
                        boolean isLocal = filepath.toString().substring(0, 8).toString().equals("/storage");
                        if (story.containsKey("broadcast_link") && !story.get("broadcast_link").toString().equals("") && !isLocal && !isBoardcastPlayed) {
                            advertPlayer = new CustomMediaPlayer(PlayMusicService.this, new CustomMediaPlayerListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // After the clip ends its player is released and the field
                                    // nulled, so Start and Pause act on storyPlayer again; the
                                    // story then starts and history is recorded.
                                    advertPlayer.release();
                                    advertPlayer = null;
                                    storyPlayer.Start();

                                    addListenHistory(story);
                                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                                }

                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    advertPlayer.Start();
                                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_PlAY"));
                                }
                                @Override
                                public void AUDIOFOCUS_GAIN() {
                                    advertPlayer.Start();
                                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                                }
                                @Override
                                public void AUDIOFOCUS_LOSS(int type) {
                                    // Loss type 2 pauses the clip and tells the UI. Type 3 uses
                                    // FocusPause and tells the UI only if the story player is not
                                    // playing at that moment.
                                    if (type == 2) {
                                        advertPlayer.Pause();
                                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                                    } else if (type == 3) {
                                        advertPlayer.FocusPause();
                                        if(storyPlayer!=null&&storyPlayer.isPlaying()){
                                            return;
                                        }
                                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                                    }
                                }
                            });
                            advertPlayer.play(story.get("broadcast_link").toString());
                            // Marks this category's clip as played, so later stories in the same
                            // category skip it.
                            SessionUtil.setIsBoardcastPlayed(story.get("cate_id").toString());
                        } else {
                            storyPlayer.Start();
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_PlAY"));
                        }
                    }

                    @Override
                    public void AUDIOFOCUS_GAIN() {
                        storyPlayer.Start();
                        EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                    }
                    @Override
                    public void AUDIOFOCUS_LOSS(int type) {
                        // Same handling for the story player: type 2 pauses and notifies, and type
                        // 3 uses FocusPause and notifies only if no clip is playing.
                        if (type == 2) {
                            storyPlayer.Pause();
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                        } else if (type == 3) {
                            storyPlayer.FocusPause();
                            if(advertPlayer!=null&&advertPlayer.isPlaying()){
                                return;
                            }
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                        }
                    }

                });

                // Starts asynchronous preparation; what begins sounding is decided in onPrepared
                // above.
                storyPlayer.play(playPath);

                // Only signed-in users get the listening-time loop and the partial wake lock.
                if (!BaseApp.getSign().equals("")) {
                    startTimer();
                    PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
                    if (wakeLock != null) {
                        wakeLock.acquire();
                    }
                }
                sendCateChangeBroadCast();

                // Categories whose VIP_TYPE is "0" are checked for a share-to-unlock requirement;
                // cate must hold that key.
                if (cate != null && cate.get(Contexts.VIP_TYPE).toString().equals("0")) {
                    this.checkUnlock();
                }

                //播放之后，添加历史记录
                addListenHistory(story);
                // The broadcast and media session updates follow playback start so that listeners
                // see the new story and its position.
                sendPlayStoryChangedBroadcast();
                mediaSessionManager.updatePlaybackState(PLAY_STATE_PLAYING, storyPlayer.getCurrentPosition());
                mediaSessionManager.updateLocMsg(story);

                // Stores the start time from which Pause and updatePlayTime measure elapsed
                // listening.
                setStartPlayTime();
            } else {
                // When the checks refuse the story, clearing the flag stops the timer task from
                // posting a restart.
                BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                Pause();
            }
        }else{
            checkCateInfo();
        }
    }

    /**
     * Loads the category of the current story. If the silent check canPlay2 passes, playMusic runs
     * again, now with a matching cate. Otherwise initPlayStory sets up the player without any
     * permission dialog.
     */
    private void checkCateInfo() {
        StoryModel storyModel = new StoryModel(PlayMusicService.this);
        storyModel.loadCate(story.get("cate_id").toString(), story.get("isvideo").toString(), new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                cate = (HashMap<String, Object>) event.getmObj1();
                if(canPlay2()){
                    playMusic();
                } else {
                    initPlayStory();
                }
            }
            @Override
            public void onException(String error) {}
        });
    }
    /**
     * Resolves the play path as playMusic does (without the offline download fallback), posts a
     * playing notification, and replaces both players with a new story player. That player has the
     * same completion, preparation and focus handling as in playMusic.
     */
    private void initPlayStory() {
        String storyUrl = story.get("filename").toString();
        if (storyUrl==null||storyUrl.length()<8)return;
        String playPath;
        if (!storyUrl.startsWith("https") && !storyUrl.toString().substring(0, 8).toString().equals("/storage")) {
            playPath = AesCBC.getInstance().decrypt(URLDecoder.decode(story.get("filename").toString()), "UTF-8");
        } else {
            playPath = story.get("filename").toString();
        }

        openNotification(story.get("image").toString(), story.get("title").toString(), 1);

        if (advertPlayer != null) {
            advertPlayer.pause();
            advertPlayer.reset();
            advertPlayer.release();
            advertPlayer = null;
        }
        if (storyPlayer != null) {
            //停掉的时候，播放完成，则需要写定时
            setTime();
            storyPlayer.pause();
            storyPlayer.reset();
            storyPlayer.release();
            storyPlayer = null;
        }

        final String filepath = playPath;
        storyPlayer = new CustomMediaPlayer(PlayMusicService.this, new CustomMediaPlayerListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //停止播放时间
                if (BaseApp.SET_TIME == 0) {
                    Pause();
                    setTime();
                    return;
                }
                if (LOOP.equals("1")) {
                    updatePlayTime(story);
                    playMusic();
                } else {
                    playNext();
                }
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                L.i("====开始播放Story：" + story.toString());

                try {
                    StatisticsModel model = new StatisticsModel(ActivityManager.getAppManager().getLastActivity());
                    model.postProgram("click", story.get("cate_id").toString(), story.get("id").toString(), story.get("istry").toString(), story.get(Contexts.VIP_TYPE).toString());
                } catch (Exception e) {
                    L.e(e.getMessage());
                }

                boolean isBoardcastPlayed = SessionUtil.getIsBoardcastPlayed(story.get("cate_id").toString());
                boolean isLocal = filepath.toString().substring(0, 8).toString().equals("/storage");
                if (story.containsKey("broadcast_link") && !story.get("broadcast_link").toString().equals("") && !isLocal && !isBoardcastPlayed) {
                    advertPlayer = new CustomMediaPlayer(PlayMusicService.this, new CustomMediaPlayerListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            advertPlayer.release();
                            advertPlayer = null;
                            storyPlayer.Start();

                            addListenHistory(story);
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                        }

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            advertPlayer.Start();
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_PlAY"));
                        }

                        @Override
                        public void AUDIOFOCUS_GAIN() {
                            advertPlayer.Start();
                            EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                        }

                        @Override
                        public void AUDIOFOCUS_LOSS(int type) {
                            if (type == 2) {
                                advertPlayer.Pause();
                                EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                            } else if (type == 3) {
                                advertPlayer.FocusPause();
                                if (storyPlayer != null && storyPlayer.isPlaying()) {
                                    return;
                                }
                                EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                            }
                        }
                    });
                    advertPlayer.play(story.get("broadcast_link").toString());
                    SessionUtil.setIsBoardcastPlayed(story.get("cate_id").toString());
                } else {
                    storyPlayer.Start();
                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_PlAY"));
                }
            }

            @Override
            public void AUDIOFOCUS_GAIN() {
                storyPlayer.Start();
                EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
            }

            @Override
            public void AUDIOFOCUS_LOSS(int type) {
                if (type == 2) {
                    storyPlayer.Pause();
                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                } else if (type == 3) {
                    storyPlayer.FocusPause();
                    if (advertPlayer != null && advertPlayer.isPlaying()) {
                        return;
                    }
                    EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
                }
            }

        });

    }

    /**
     * Positions below try_num are free; a try_num that cannot be parsed counts as 0. A signed-out
     * user gets a pause and the login dialog. A signed-in user may listen if the story is bought,
     * VIP_TYPE is "0", or VIP_TYPE is "2" or "3" and the user is VIP. Otherwise types 2 and 3 open
     * the VIP dialog and stop the player, and any other type opens the story purchase dialog for
     * cate.
     */
    private boolean canPlay() {
        int tryNum = 0;
        try {
            tryNum = Integer.parseInt(cate.get("try_num") == null ? "0" : cate.get("try_num").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (tryNum > position) {
            return true;
        }

        if (BaseApp.getSign().equals("")) {
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
            Pause();
            LoginDialog dialog = new LoginDialog(ActivityManager.getAppManager().getLastActivity());
            dialog.showTsDialog("listen_trigger_login");
        } else {
            if ((story.get(Contexts.IS_BUY) != null && story.get(Contexts.IS_BUY).toString().equals("1"))
                    || story.get(Contexts.VIP_TYPE).toString().equals("0")
                    || (story.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                    || (story.get(Contexts.VIP_TYPE).toString().equals("3") &&  SessionUtil.isVIP())
            ) {
                return true;
            } else if (story.get(Contexts.VIP_TYPE).toString().equals("2") || story.get(Contexts.VIP_TYPE).toString().equals("3")) {
                PayVipDialog vipDialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                vipDialog.showTsDialog();
                vipDialogStopPlayer();
            } else {
                PayStoryDialog dialog = new PayStoryDialog(ActivityManager.getAppManager().getLastActivity());
                dialog.showTsDialog(cate);
            }
        }
        return false;
    }

    /** 和canPlay区别中就是这里没有弹出充值框
     * */
    private boolean canPlay2() {
        int tryNum = 0;
        try {
            tryNum = Integer.parseInt(cate.get("try_num") == null ? "0" : cate.get("try_num").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (tryNum > position) {
            return true;
        }
        if (BaseApp.getSign().equals("")) {
            BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
            Pause();
        } else {
            if ((story.get(Contexts.IS_BUY) != null && story.get(Contexts.IS_BUY).toString().equals("1"))
                    || story.get(Contexts.VIP_TYPE).toString().equals("0")
                    || (story.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                    || (story.get(Contexts.VIP_TYPE).toString().equals("3") &&  SessionUtil.isVIP())
            ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skipped for signed-out users. Otherwise it asks the server whether the category needs a
     * share to unlock. A reply message of "1" pauses playback if it is running, turns off
     * auto-restart and opens the share dialog for the category. A missing "cate_id" is sent as
     * "1".
     */
    private void checkUnlock() {
        if (BaseApp.getSign().equals("")) {
            return;
        }
        final String cateId = story.get("cate_id") == null ? "1" : story.get("cate_id").toString();
        StoryModel storyModel = new StoryModel(PlayMusicService.this);
        storyModel.checkShareUnlock(cateId, "0", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                if (event.getmMsg().equals("1")) {
                    if (storyPlayer != null && storyPlayer.isPlaying()) {
                        Pause();
                    }
                    BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                    NeedShareDialog dialog = new NeedShareDialog(ActivityManager.getAppManager().getLastActivity(), "9", "wxcircle", cateId);
                    dialog.showTsDialog();
                }
            }
            @Override
            public void onException(String error) {}
        });
    }

    private void setStartPlayTime() {
        SessionUtil.setStartTimeLong(System.currentTimeMillis());
    }

    /**
     * Reports a listen count only when the daily counter is non-zero, has reached the target and
     * the day's task is not marked finished. The counter returns to 0 only after the report
     * succeeds.
     */
    private void checkPlayTime() {
        int seconds = SessionUtil.getPlayTimeSeconds();
        if (seconds != 0 && seconds >= SessionUtil.getPlayMinutesToSeconds() && !SessionUtil.getIsFinishPlayTask()) {
            new StatisticsModel(BaseApp.context).saveListenCount(new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    SessionUtil.setPlayTimeSeconds(0);
                }
                @Override
                public void onException(String error) {}
            });
        }
    }

    /**
     * Sent on every successful playMusic so receivers listening for this action refresh their
     * category state.
     */
    private void sendCateChangeBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.share.unlock.success");
        intent.putExtra("share_success", "");
        sendBroadcast(intent);
    }

    /**
     * Sends two broadcasts, each with "play_story_changed" set to "1", one per action, so
     * receivers of either action learn the story or play state changed.
     */
    private void sendPlayStoryChangedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.story.changed");
        intent.putExtra("play_story_changed", "1");
        sendBroadcast(intent);
        sendBroadCast();
    }

    private void sendBroadCast() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.record.file_url.broadcast");
        intent.putExtra("play_story_changed", "1");
        sendBroadcast(intent);
    }
    /**
     * SET_TIME counts the episodes left for the sleep timer; only values from 0 to 9 take part,
     * and 10 or more or negative values are left alone. Each finished or replaced story lowers it
     * by one. Example: 1 becomes 0. The next completion sees 0, pauses, and this method then makes
     * it -1, which turns off auto-restart and shows the toast.
     */
    private void setTime() {
        if (BaseApp.SET_TIME >= 0 && BaseApp.SET_TIME < 10) {
            --BaseApp.SET_TIME;
            if (BaseApp.SET_TIME < 0) {
                BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                T.showLong(BaseApp.context, "已播放完成，定时已关闭");
            }
        }
    }

    /**
     * Moves back one story, wrapping from 0 to the last index. It records play time and saved
     * progress (set to 0) for the story being left and adds it to history, then plays the new one
     * if it is free or permitted. A signed-out user or a refused story moves the position forward
     * again before the dialog is shown. Example: size 5, position 0 goes to 4; if refused, 4 >= 4
     * resets to 0.
     */
    public  void playLast() {
        if(story != null&&story.size()>0 && story.size() > position){
            playedStory = story;
            updatePlayTime(playedStory);
            SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), 0);//重新播放从头开始
            // Without a list there is nowhere to move, so the method stops after saving the
            // current story's time.
            if(storyList != null){
                addListenHistory(story);
            }else{
                return;
            }

            position = position - 1;
            if (position < 0) {
                position = storyList.size() - 1;
            }
            story = storyList.get(position);
            int tryNum = 0;
            try {
                tryNum = Integer.parseInt(cate.get("try_num") == null ? "0" : cate.get("try_num").toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (tryNum > position) {
                playMusic();
            } else if(checkUpperShelf(story)){
                if (BaseApp.getSign().equals("")) {
                    // Undoes the backward step, wrapping from the last index to 0, so the current
                    // story stays the one the user came from.
                    if (position >= storyList.size() - 1) {
                        position = 0;
                    } else {
                        position = position + 1;
                    }
                    story = storyList.get(position);
                    Pause();
                    BaseApp.SHOULD_RESTART_STORY_PLAYER = false;

                    LoginDialog dialog = new LoginDialog(ActivityManager.getAppManager().getLastActivity());
                    dialog.showTsDialog("listen_trigger_login");
                } else {
                    if ((story.get(Contexts.IS_BUY) != null && story.get(Contexts.IS_BUY).toString().equals("1"))
                            || story.get(Contexts.VIP_TYPE).toString().equals("0")
                            || (story.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                            || (story.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())
                    ) {
                        playMusic();
                    } else {
                        // Same undo of the backward step before the VIP or purchase dialog opens.
                        if (position >= storyList.size() - 1) {
                            position = 0;
                            story = storyList.get(position);
                        } else {
                            position = position + 1;
                            story = storyList.get(position);
                        }

                        if (story.get(Contexts.VIP_TYPE).toString().equals("2") || story.get(Contexts.VIP_TYPE).toString().equals("3")) {
                            PayVipDialog dialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                            dialog.showTsDialog();
                            vipDialogStopPlayer();
                        } else {
                            PayStoryDialog dialog = new PayStoryDialog(ActivityManager.getAppManager().getLastActivity());
                            dialog.showTsDialog(cate);
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on a playing story player: it pauses, turns off auto-restart, and sets
     * RESTART_STORY_PLAYER for code elsewhere that reads it.
     */
    private void vipDialogStopPlayer() {
        if (storyPlayer == null || !storyPlayer.isPlaying()) {
            return;
        }
        Pause();
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        BaseApp.RESTART_STORY_PLAYER = true;
    }

    /**
     * Posts the listening record for a story. play_time is in seconds: milliseconds since the
     * start stamp plus the milliseconds saved under the story id, divided by 1000. For example,
     * 90,000 elapsed plus 30,000 saved gives "120". The path is resolved as in playMusic. For
     * paths containing "http" with no network, a toast is shown and nothing is posted.
     */
    private void updatePlayTime(HashMap<String,Object> story){
        if(story == null) return;
        String cate_id =  story.get("cate_id") == null ? "" : this.story.get("cate_id").toString();
        String id =  story.get("id") == null ? "" : this.story.get("id").toString();
        String is_try =  story.get("is_try") == null ? "" : this.story.get("is_try").toString();
        String is_vip =  story.get(Contexts.VIP_TYPE) == null ? "" : this.story.get(Contexts.VIP_TYPE).toString();

        String play_time = "";
        String mp3_date = "";
        try {
            long playLong = System.currentTimeMillis() - SessionUtil.getStartTimeLong();
            int hasPlayLong = SessionUtil.getValueInteger(id);
            play_time = (playLong + hasPlayLong)/1000+"";
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filename = this.story.get("filename").toString();

        if(filename==null||filename.length()<8) {
            return;
        }
        String aa = "";
        if (!filename.startsWith("https") && !filename.toString().substring(0, 8).toString().equals("/storage")) {
            aa = AesCBC.getInstance().decrypt(URLDecoder.decode(this.story.get("filename").toString()), "UTF-8");
        } else {
            aa = this.story.get("filename").toString();
        }

        Log.d(TAG, "updatePlayTime: " + aa);
        if (aa.contains("http")) {
            int net_mask = NetUtils.getNetWorkState(this);
            if (net_mask == NetUtils.NETWORK_NONE) {
                Toast.makeText(this, "网络不佳，请调整网络", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(aa);
                mp.prepareAsync();
                mp3_date = mp.getDuration() / 1000+"";
            } catch (IOException e) {
                L.e(e.getMessage());
            } catch (Exception ex) {
                L.e(ex.getMessage());
            }
        } else {
            try {
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(aa);
                mp.prepareAsync();

                mp3_date = mp.getDuration() / 1000+"";
            } catch (IOException e) {
                L.e(e.getMessage());
            } catch (Exception ex) {
                L.e(ex.getMessage());
            }
        }

        StatisticsModel model = new StatisticsModel(this);
        model.updatePlayTime("", cate_id, id, is_try, is_vip, play_time, mp3_date);
    }

    /**
     * Moves forward one story, wrapping from the last index to 0. When the list is missing, or
     * BaseApp.FROM_DAILY is set, the list is reloaded from the Data cache and the position is
     * found by the story id. An empty list stops after the time update. Example: size 5, position
     * 4 goes to 0.
     */
    public void playNext() {
        if(story == null) {
            return;
        }

        playedStory = story;
        updatePlayTime(story);

        String id=story.get("id").toString();
        // Saved progress for the story being left is reset so it starts from the beginning next
        // time.
        SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), 0);//重新播放从头开始

        if(storyList == null||BaseApp.FROM_DAILY){
            BaseApp.FROM_DAILY = false;
            if (Data.hasTag("PlayMusicActivity-storyList")) {
                storyList = (ArrayList<HashMap<String, Object>>) Data.getList("PlayMusicActivity-storyList");
            }
            try {
                for (int i = 0; i < storyList.size(); i++) {
                    if(id.equals(storyList.get(i).get("id").toString())){
                        position = i;
                    }
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        if(storyList != null&&storyList.size()>0){
            addListenHistory(story);
        }else{
            return;
        }

        position = position + 1;
        if (position >= storyList.size()) {
            position = 0;
        }
        story = storyList.get(position);

        int tryNum = 0;
        try {
            tryNum = Integer.parseInt(cate.get("try_num") == null ? "0" : cate.get("try_num").toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Free trial positions play without any login or purchase check.
        if (tryNum > position) {
            playMusic();
        } else if(checkUpperShelf(story)){
            if (BaseApp.getSign().equals("")) {
                // A signed-out user is moved back one step, but never below 0, before the login
                // dialog opens.
                if (position > 0) {
                    position = position - 1;
                }
                story = storyList.get(position);
                Pause();
                BaseApp.SHOULD_RESTART_STORY_PLAYER = false;

                LoginDialog dialog = new LoginDialog(ActivityManager.getAppManager().getLastActivity());
                dialog.showTsDialog("listen_trigger_login");
            } else {
                if ((story.get(Contexts.IS_BUY) != null && story.get(Contexts.IS_BUY).toString().equals("1"))
                        || story.get(Contexts.VIP_TYPE).toString().equals("0")
                        || (story.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP())
                        || (story.get(Contexts.VIP_TYPE).toString().equals("3") &&  SessionUtil.isVIP())
                ) {
                    playMusic();
                } else {
                    // A refused story sends the position back a step, or to 0 when it was the last
                    // index. No dialog is shown while offline.
                    if (position >= storyList.size() - 1) {
                        position = 0;
                        story = storyList.get(0);
                    } else {
                        position = position - 1;
                        story = storyList.get(position);
                    }

                    int net_mask = NetUtils.getNetWorkState(this);
                    if (net_mask == NetUtils.NETWORK_NONE) {
                        return;
                    }

                    if (story.get(Contexts.VIP_TYPE).toString().equals("2") || story.get(Contexts.VIP_TYPE).toString().equals("3")) {
                        PayVipDialog dialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                        dialog.showTsDialog();
                        vipDialogStopPlayer();
                    } else {
                        PayStoryDialog dialog = new PayStoryDialog(ActivityManager.getAppManager().getLastActivity());
                        dialog.showTsDialog(cate);
                    }
                }
            }
        }

    }

    /**
     * Needs both a story and an existing player. When a signed-in user has
     * SHOULD_RESTART_PLAY_MUSIC set, the flag is cleared and playMusic rebuilds the player.
     * Otherwise the shelf and permission checks gate a resume that prefers the clip player over
     * the story player, followed by notification and media session updates.
     */
    public void Start() {
        if(story == null) {
            return;
        }
        if (storyPlayer == null) {
            return;
        }
        if (!BaseApp.getSign().equals("") && BaseApp.SHOULD_RESTART_PLAY_MUSIC) {
            BaseApp.SHOULD_RESTART_PLAY_MUSIC = false;
            playMusic();
        } else{
            if(checkUpperShelf(story) && canPlay()){
                setStartPlayTime();
                if (advertPlayer != null) {
                    advertPlayer.Start();
                } else if (storyPlayer != null) {
                    storyPlayer.Start();
                }

                openNotification(story.get("image").toString(),story.get("title").toString(),1);
                EventBus.getDefault().post(new TestEvent("UI_MUSIC_START"));
                mediaSessionManager.updatePlaybackState(PLAY_STATE_PLAYING, storyPlayer.getCurrentPosition());
                mediaSessionManager.updateLocMsg(story);
            }

        }

    }

    /**
     * Adds the milliseconds since the last start stamp to the total stored under the story id,
     * pauses whichever player is active, and saves the story position under that id for resuming.
     * Any exception, such as a null storyPlayer, is caught, so the remaining steps are skipped
     * silently.
     */
    public void Pause() {
        if (story == null){
            return;
        }
        try {
            String cateId = story.get("id") == null ?  "0" : story.get("id").toString();
            SessionUtil.setValueInteger(cateId, System.currentTimeMillis() - SessionUtil.getStartTimeLong() + SessionUtil.getValueInteger(cateId));

            if (advertPlayer != null) {
                advertPlayer.Pause();
            } else {
                storyPlayer.Pause();
            }

            SPUtils.setParam(PlayMusicService.this, story.get("id").toString(), storyPlayer.getCurrentPosition());
            openNotification(story.get("image").toString(),story.get("title").toString(),0);
            EventBus.getDefault().post(new TestEvent("UI_MUSIC_PAUSE"));
            mediaSessionManager.updatePlaybackState(PLAY_STATE_PAUSED, storyPlayer.getCurrentPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any running countdown. The default setting and "集" only clear the "fen" cache entry.
     * Any other value is whole minutes: "30" gives 1,800,000 ms, ticking every second and writing
     * the formatted remaining time to "fen". A non-numeric value throws. When the countdown ends,
     * the setting resets, playback pauses and SET_TIME becomes -1.
     */
    public void playMusicTime(){
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (TIME_SET.equals(TIME_SET_DEFAULT)) {
            BaseApp.cache.remove("fen");
        } else if (TIME_SET.equals("集")) {
            BaseApp.cache.remove("fen");
        } else {
            Integer time = Integer.valueOf(TIME_SET);

            countDownTimer = new CountDownTimer(time * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String timeL = StringUtils.getTimeFen((int) millisUntilFinished);
                    BaseApp.cache.put("fen", timeL);
                }

                @Override
                public void onFinish() {
                    BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
                    BaseApp.cache.remove("fen");
                    TIME_SET = TIME_SET_DEFAULT;
                    Pause();
                    this.cancel();
                    BaseApp.SET_TIME = -1;
                    T.showLong(BaseApp.context, "定时时间已到");
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Returns the index of the last entry whose "id" matches, and points the static story at that
     * list entry. A null list or no match returns 0, which cannot be told apart from a match at
     * the first entry.
     */
    public int getStoryPosition(HashMap<String,Object> story){
        int position = 0;
        if (storyList != null) {
            for (int i = 0; i < storyList.size(); i++) {
                if (storyList.get(i).get("id").toString().equals(story.get("id").toString())) {
                    this.story = storyList.get(i);
                    L.i("获取当前播放故事的下标:" + i);
                    position = i;
                }
            }
        }

        return position;
    }

    public void showDialog(TestEvent event){
        if(event.getmMsg().equals("SERVICE_SHOW_DIALOG")) {
            String message = (String) event.getmObj1();
        }
    }

    /**
     * Does nothing offline or for a null story. It writes the progress into the map as
     * "listenTag": 0 when there is no player duration or less than 2 whole seconds remain,
     * otherwise the current position in ms. Example: duration 300,000 and position 299,000 gives
     * 300 - 299 = 1 < 2, so 0. Any existing record for the story is replaced. Above 50 records,
     * the first row from queryForAll is also deleted.
     */
    public void addListenHistory(final HashMap<String, Object> story) {
        int netWork = NetUtils.getNetWorkState(BaseApp.context);
        if (netWork == NetUtils.NETWORK_NONE) {
            return;
        }
        if (story == null) {
            return;
        }
        boolean is_new = storyPlayer != null && storyPlayer.getDuration() > 0;
        try {
            List<Listen> listenList = BaseHelper.getHelper(BaseApp.context).getListenDao().queryForAll();
            if (listenList.size() > 50) {
                //历史播放记录中加入当前播放进度
                if (is_new == false) {
                    story.put("listenTag", 0);
                } else {
                    if (storyPlayer.getDuration() / 1000 - storyPlayer.getCurrentPosition() / 1000 < 2) {
                        story.put("listenTag", 0);
                    } else {
                        story.put("listenTag", storyPlayer.getCurrentPosition());
                    }
                }
                //先删除数据库中 最早的那一条数据，再添加入当前记录
                BaseHelper.getHelper(BaseApp.context).getListenDao().delete(listenList.get(0));
                Listen delListen = OrmliteUtils.findListen(story);
                BaseHelper.getHelper(BaseApp.context).getListenDao().delete(delListen);

                Listen listen = OrmliteUtils.MapToListen(story);
                BaseHelper.getHelper(BaseApp.context).getListenDao().createOrUpdate(listen);
            } else {
                //历史播放记录中加入当前播放进度
                if (is_new == false) {
                    story.put("listenTag", 0);
                } else {
                    if (storyPlayer.getDuration() / 1000 - storyPlayer.getCurrentPosition() / 1000 < 2) {
                        story.put("listenTag", 0);
                    } else {
                        story.put("listenTag", storyPlayer.getCurrentPosition());
                    }
                }
                Listen delListen = OrmliteUtils.findListen(story);
                BaseHelper.getHelper(BaseApp.context).getListenDao().delete(delListen);
                Listen listen = OrmliteUtils.MapToListen(story);
                BaseHelper.getHelper(BaseApp.context).getListenDao().createOrUpdate(listen);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches on both "id" and VIP_TYPE, so the same story id under another VIP type counts as
     * different. Both maps must hold both keys.
     */
    public static boolean isEqualsStory(HashMap<String,Object>story){
        return PlayMusicService.story != null
                && PlayMusicService.story.get("id").toString().equals(story.get("id").toString()) &&
                PlayMusicService.story.get(Contexts.VIP_TYPE).toString().equals(story.get(Contexts.VIP_TYPE).toString());
    }

    @Override
    public void onDestroy() {
        // Saves the resume position inside try, because story or storyPlayer may be null when the
        // service stops.
        try {
            HashMap<String, Object> playingStory = story;
            SPUtils.setParam(BaseApp.context, playingStory.get("id").toString(), storyPlayer.getCurrentPosition());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        stopForeground(true);
        sendBroadcast(new Intent("PlayMusicService"));

        // Starts PickerService if it is not already running; a failure to start is only logged.
        String serviceName="PickerService";
        boolean ServiceRunning = PlayerUtils.isServiceRunning(serviceName,this);
        //销毁时，若PickerService未运行则启动它
        if(!ServiceRunning){
            Intent startIntent=new Intent(this,PickerService.class);
            try {
                startService(startIntent);
            }catch (Exception e){
                L.e(e.getMessage());
            }
        }
        // Unregistering here stops EventBus from delivering messages to a destroyed service.
        EventBus.getDefault().unregister(this);
        L.i("1111111111111111111111111111111111");
        mediaSessionManager.release();
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        clearTemp();
        super.onDestroy();
    }

    /**
     * Empties the temp cache directory given by BaseFlie; called before resolving an encoded
     * filename and again on destroy.
     */
    private void clearTemp() {
        FileUtils.clearDir(PlayMusicService.this, BaseFlie.getInstance().getTempCacheFilePath());
    }

    private void sendDailyBroadCast(String packageName) {

    }
}
