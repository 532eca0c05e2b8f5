/*
 * Checks whether a scheduled sound is due and plays it, once a minute and again on each start
 * command. A Handler loop started in onCreate reposts itself every loopSpace seconds and calls
 * checkMorningCall. That method reads an on/off switch, a weekday map and an HH:mm time from
 * SessionUtil. When today and the current minute match, it wakes the screen if it is off, plays
 * one sound from Contexts.music_res, and stores a date-and-minute key so later checks in that
 * minute skip playback. onDestroy cancels the loop, releases the player and starts
 * PlayMusicService if it is not already running.
 */
package com.sylario.app.huhu.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.PlayerUtils;
import com.sylario.app.base.Utils.SessionUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 服务
 */

public class PickerService extends Service {
    /**
     * Holds the player most recently created by checkMorningCall; each new playback replaces the
     * reference, and only onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created with the service, so it posts to the looper of the thread that constructs the
     * service.
     */
    Handler mHandler = new Handler();
    // 时间单位秒
    private int loopSpace = 60;
    /**
     * Set true by the first tick of the loop and false in onDestroy; startTimer only schedules the
     * loop while it is false.
     */
    private boolean isStart = false;

    public PickerService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The daily alarm wakes the device at the set minute and starts this service; a service
        // already running checks then, since its minute loop waits on uptime, which stands in sleep.
        checkMorningCall();
        // The start command itself is handled by the default Service behaviour.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startTimer() {
        if (!isStart) {
            Runnable timerRunnable = new Runnable() {
                @Override
                public void run() {
                    // 每60秒循环检查时间，判断当前时间和list中的时间，是否一致
                    // 如果一致,触发事件
                    mHandler.postDelayed(this, loopSpace * 1000);
                    isStart = true;
                    checkMorningCall();
                }
            };
            // A delay of 0 runs the first check on the next pass of the looper instead of inside
            // onCreate.
            mHandler.postDelayed(timerRunnable, 0);
        }
    }

    private void checkMorningCall() {
        // 判断morning call 是否开启
        if (!SessionUtil.isMorningCallOpen()) {
            return;
        }
        // 判断当前日期 是否是在morning call时间列表中
        Calendar mCalendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 maps Monday to 0 and
        // Saturday to 5; Sunday gives -1, which the next step wraps to 6.
        int dayIndex = mCalendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (dayIndex < 0) {
            dayIndex = dayIndex + 7;
        }

        @SuppressWarnings("unchecked")
        HashMap<String, Boolean> weekList = SessionUtil.getMorningCallWeekList();
        if (weekList == null) {
            return;
        }

        // A missing key and a false value both skip the day; the null test comes first so the
        // Boolean is never unboxed from null.
        if (weekList.get(dayIndex + "") == null || weekList.get(dayIndex + "") == false) {
            return;
        }

        // Matching is per minute: any check made during 07:30 equals a stored "07:30", and the
        // stored time must use this same HH:mm form to ever match.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Date plus minute makes the record key unique per day, so the same minute plays again on
        // the next enabled day but only once within the day.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        long time = System.currentTimeMillis();
        Date date = new Date(time);
        // 时间
        String str = format.format(date);
        // 当前日期和时间，用作是否已播放过的记录键
        String timeStr = format2.format(date);
        // 判断 当前时间 是否需要触发事件
        if (str == null || !str.equals(SessionUtil.getMorningCallTime()))
            return;

        // 判断当前是否在锁屏
        PowerManager pm = (PowerManager) BaseApp.context.getSystemService(Context.POWER_SERVICE);
        // The wake-up runs before the already-played check, so it happens on every matching check
        // in that minute, including after the sound has played.
        if (!pm.isScreenOn()) {
            wakeUpAndUnlock(BaseApp.context);
        }

        // 判断音乐是否播放过
        String str1 = SessionUtil.getValueString(timeStr);
        // Any non-empty stored value under the key means this minute already played.
        if (!str1.equals("")) {
            return;
        } else {
            int musicPosition = SessionUtil.getMorningCallMusicPosition();
            // Clamps an out-of-range stored choice to the last sound: with five sounds, a stored 9
            // plays index 4.
            if (musicPosition >= Contexts.music_res.length) {
                musicPosition = Contexts.music_res.length - 1;
            }
            try {
                mediaPlayer = MediaPlayer.create(BaseApp.context, Contexts.music_res[musicPosition]);
                mediaPlayer.start();
                // The key is written only after start returns, so an IllegalStateException leaves
                // it unset and a later check in the same minute tries again.
                SessionUtil.setValueString(timeStr, "1");
            } catch (IllegalStateException e) {
                L.e(e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending post and message, which stops the minute loop.
        mHandler.removeCallbacksAndMessages(null);
        isStart = false;
        try {
            // If nothing played in this instance, mediaPlayer is still null; the resulting
            // exception is logged and teardown continues.
            mediaPlayer.release();
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        // Looks the service up by the name "PlayMusicService" and starts it only when it is not
        // found running.
        boolean recorderServiceRunning = PlayerUtils.isServiceRunning("PlayMusicService", this);
        if (!recorderServiceRunning) {
            Intent sendIntent = new Intent(this,
                    PlayMusicService.class);
            try {
                startService(sendIntent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }

        }
        super.onDestroy();
    }

    /**
     * 解锁，亮屏
     */
    public static void wakeUpAndUnlock(Context mContext) {
        // 获取键盘锁管理器对象
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // 得到键盘锁
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        // 解锁
        kl.disableKeyguard();

        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; releasing it right
        // away means it only triggers the wake and does not keep the screen on.
        PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
        // 点亮屏幕
        mWakelock.acquire();
        // 任务结束后释放
        mWakelock.release();
    }
}
