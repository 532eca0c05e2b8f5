/*
 * Puts playback controls and the current story's title on the lock screen. onCreate registers a
 * receiver for screen events, and both a screen-on event and onStartCommand call
 * initLockScreenActivity when PlayerService.mMediaPlayer exists. On API 21 and up it builds a
 * MediaSessionCompat whose media buttons go to MusicBroadcastReceiver; below that it registers a
 * RemoteControlClient with AudioManager. Both paths run only when UserBean.myInfoBean is set. They
 * read the static state field for playing or paused and take the title from the cached
 * "current_story_temp" map.
 */
package com.sylario.app.huhu.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.receiver.MusicBroadcastReceiver;

import java.util.HashMap;

public class LockService extends Service {
    public static RemoteControlClient myRemoteControlClient;
    public static RemoteControlClient.MetadataEditor metadataEditor;
    /**
     * 0 shows the paused state on the lock screen and any other value the playing state.
     */
    public static int state = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered at runtime because screen on/off broadcasts reach only receivers registered
        // from code. Every screen-on rebuilds the lock-screen controls while a player exists.
        LockServiceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    L.i("屏幕被打开");
                    if (PlayerService.mMediaPlayer != null) {
                        initLockScreenActivity();
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    L.i("屏幕11111");
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    L.i("屏幕22222");
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(LockServiceReceiver, filter);
    }

    private BroadcastReceiver LockServiceReceiver;

    /**
     * Keeps the latest session so the next initLockScreenActivity call can release it before
     * creating another; without this each screen-on would leave an extra session alive.
     */
    private MediaSessionCompat mLockMediaSession;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i("启动锁屏监听");
        if (PlayerService.mMediaPlayer != null) {
            initLockScreenActivity();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void initLockScreenActivity() {
        //如果系统的版本号高于5.0，则使用MediaSession实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            L.i("调用Android系统大于5.0的锁屏音乐界面");
            if (UserBean.myInfoBean != null) {
                ComponentName mComponentName = new ComponentName(getPackageName(), MusicBroadcastReceiver.class.getName());
                // Makes sure the receiver component is enabled, using DONT_KILL_APP so the change
                // does not stop the app, before media-button intents are aimed at it.
                getPackageManager().setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mComponentName);
                // Request code 0 with FLAG_CANCEL_CURRENT replaces the PendingIntent made by any
                // earlier call.
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                Handler mHandler = new Handler(Looper.getMainLooper());
                if (mLockMediaSession != null) {
                    mLockMediaSession.release();
                }
                final MediaSessionCompat mMediaSession = new MediaSessionCompat(this, "mbr", mComponentName, null);
                mLockMediaSession = mMediaSession;
                mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
                mMediaSession.setMediaButtonReceiver(mPendingIntent);
                // This first playback state is replaced by the one set from stateBuilder further
                // down.
                PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                        .setActions(631L).build();
                mMediaSession.setPlaybackState(state);
                // Each media-button event creates a new MusicBroadcastReceiver and calls onReceive
                // directly on the main looper. Returning true marks the event as handled, so the
                // session does no default handling.
                mMediaSession.setCallback(new MediaSessionCompat.Callback() {
                    @Override
                    public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                        /* 交给MusicBroadcastReceiver处理 */
                        MusicBroadcastReceiver mbr = new MusicBroadcastReceiver();
                        mbr.onReceive(LockService.this, mediaButtonIntent);
                        return true;
                    }
                }, mHandler);
                if (!mMediaSession.isActive()) {
                    mMediaSession.setActive(true);
                }
                PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
                // This setState is overwritten by the branch below. Only state == 1 shows playing
                // here, while the pre-21 path shows playing for any value other than 0, so a value
                // such as 2 reads as paused here and playing there.
                stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 2, 1);
                if (LockService.state == 1) {
                    L.i("111111111111111111");
                    stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, 1, 1);
                } else {
                    L.i("222222222222222222");
                    stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 1, 1);
                }
                mMediaSession.setPlaybackState(stateBuilder.build());
                final MediaMetadataCompat.Builder md = new MediaMetadataCompat.Builder();
                // The cached map must hold "image" and "title"; a missing key throws when toString
                // is called on it.
                final HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
                if (story_info_temp != null) {
                    // Everything from the last "!" onward is dropped ("a.jpg!s" gives "a.jpg"). An
                    // image without "!" is loaded whole.
                    final String imageUrl = story_info_temp.get("image").toString();
                    final String image = imageUrl.lastIndexOf("!") >= 0 ? imageUrl.substring(0, imageUrl.lastIndexOf("!")) : imageUrl;
                    // Glide loads asynchronously, so title and artwork reach the session only when
                    // the bitmap is ready. A failed load sets no metadata at all.
                    Glide.with(this).load(image).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            L.i("================================" + story_info_temp.get("title").toString());
                            L.i("================================" + image);
                            md.putString(MediaMetadataCompat.METADATA_KEY_TITLE, story_info_temp.get("title").toString());
                            md.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap);
                            mMediaSession.setMetadata(md.build());
                        }
                    });
                } else {
                    md.putString(MediaMetadataCompat.METADATA_KEY_TITLE, "歌曲名");
                }
            }
        } else {
            L.i("调用Android系统小于5.0的锁屏音乐界面");
            if (UserBean.myInfoBean != null) {
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                ComponentName mComponentName = new ComponentName(getPackageName(), MusicBroadcastReceiver.class.getName());
                getPackageManager().setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mComponentName);
                PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                mAudioManager.registerMediaButtonEventReceiver(mComponentName);
                RemoteControlClient mRemoteControlClient = new RemoteControlClient(mPendingIntent);
                mAudioManager.registerRemoteControlClient(mRemoteControlClient);
                mRemoteControlClient.setTransportControlFlags(669);
                if (state == 0) {
                    mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                } else {
                    mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                }
                // editMetadata(true) starts from cleared metadata, and nothing is shown until
                // apply() commits the title.
                RemoteControlClient.MetadataEditor md = mRemoteControlClient.editMetadata(true);
                HashMap<String, Object> story_info_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");
                if (story_info_temp != null) {
                    md.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, story_info_temp.get("title").toString());
                } else {
                    md.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, "歌曲名");
                }
                md.apply();
            }
        }
    }

}
