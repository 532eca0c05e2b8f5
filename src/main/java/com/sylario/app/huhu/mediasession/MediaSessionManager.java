/*
 * Publishes a media session for PlayMusicService so that system media controls and media buttons
 * can drive playback. The constructor creates and activates the session, and sessionCb forwards
 * play, pause, next and previous to the service. The service pushes the play state through
 * updatePlaybackState and track details through updateLocMsg. release detaches the callback and
 * frees the session. Each method catches its own exceptions, so those exceptions do not reach the
 * caller.
 */
package com.sylario.app.huhu.mediasession;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.HashMap;

public class MediaSessionManager {

    private static final String MY_MEDIA_ROOT_ID = "MediaSessionManager";
    private PlaybackStateCompat.Builder stateBuilder;
    private PlayMusicService            musicPlayService;
    private MediaSessionCompat          mMediaSession;

    /**
     * sessionCb is a field initializer, so it is already assigned when initSession runs from this
     * constructor, even though it is declared further down.
     */
    public MediaSessionManager(PlayMusicService service) {
        this.musicPlayService = service;
        initSession();
    }

    public void initSession() {
        try {
            mMediaSession = new MediaSessionCompat(musicPlayService, MY_MEDIA_ROOT_ID);
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

            // Advertises play, the play/pause toggle, previous and next; the matching handlers are
            // in sessionCb.
            stateBuilder = new PlaybackStateCompat.Builder().setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
            mMediaSession.setPlaybackState(stateBuilder.build());

            mMediaSession.setCallback(sessionCb);

            mMediaSession.setActive(true);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 更新控制栏的音乐状态
     */
    public void updatePlaybackState(int state, int pos) {
        try {
            // Collapses every state except STATE_PAUSED to STATE_PLAYING, so a stopped or
            // buffering state shows as playing; the position is passed as given, with speed 1.
            switch (state) {
                case PlaybackStateCompat.STATE_PAUSED:
                    state = PlaybackStateCompat.STATE_PAUSED;
                    break;
                default:
                    state = PlaybackStateCompat.STATE_PLAYING;
                    break;
            }
            stateBuilder.setState(state, pos, 1);
            mMediaSession.setPlaybackState(stateBuilder.build());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private MediaSessionCompat.Callback sessionCb = new MediaSessionCompat.Callback() {

        @Override
        public void onPlay() {
            super.onPlay();
            musicPlayService.Start();
        }

        @Override
        public void onPause() {
            super.onPause();
            musicPlayService.Pause();
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            musicPlayService.playNext();
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            musicPlayService.playLast();
        }

    };

    /**
     * 更新控制栏音乐信息
     */
    public void updateLocMsg(HashMap<String, Object> dic) {
        try {
            MediaMetadataCompat.Builder metadata = new MediaMetadataCompat.Builder();
            // A missing title, cate_introduction, cate_name or duration key throws on toString;
            // the catch then skips setMetadata, and the previous metadata stays.
            metadata.putString(MediaMetadataCompat.METADATA_KEY_TITLE, dic.get("title").toString());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, dic.get("cate_introduction").toString());
            metadata.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, dic.get("cate_name").toString());
            String duration = dic.get("duration").toString();
            long mDuration = 0;
            // Reads the last two or three colon fields as hours, minutes and seconds: "1:02:03"
            // gives (3600+120+3)*1000 = 3723000 ms, and "02:30" gives 150000 ms; a value without a
            // colon stays 0.
            if (duration != null && duration.contains(":")) {
                String[] targets = duration.split(":");
                int n = targets.length;
                long hh = n > 2 ? Long.parseLong(targets[n - 3]) * 60 * 60 : 0;
                long mm = Long.parseLong(targets[n - 2]) * 60;
                long ss = Long.parseLong(targets[n - 1]);
                mDuration = (hh + mm + ss) * 1000;//得到毫秒
            }
            metadata.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mDuration);
            mMediaSession.setMetadata(metadata.build());
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void release() {
        // Clearing the callback first stops controls from reaching the service while the session
        // shuts down.
        try {
            mMediaSession.setCallback(null);
            mMediaSession.setActive(false);
            mMediaSession.release();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
