/*
 * Stand-in for the IjkPlayerView video widget (com.zhangtao.widget.media, not served): a FrameLayout
 * with a SurfaceView that plays the given path with the platform's MediaPlayer. It tells the playing
 * screens what happens through the broadcast they listen to, PLAYING_ACTION: loading=1 while a video
 * is being prepared, timeStart=1 and timeStop=1 when playback starts and pauses, progress and
 * checkProgress (the position in ms) every half second while playing, and nextPosition when a video
 * ends: the index of the next video in the list, or VIDEO_FINISHED when there is none.
 * A tap on the picture pauses it, or plays it again with isClickPlay="1"; it draws no other
 * controls (no buttons, progress bar or gestures).
 */
package com.zhangtao.widget.media;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class IjkPlayerView extends FrameLayout {

    /** The broadcast the playing screens register for. */
    private static final String PLAYING_ACTION = "com.sylario.app.widget.view.play.video.new.playing";
    /** nextPosition when the video that ended was the last one. */
    private static final int VIDEO_FINISHED = -2;

    private static final String TAG = "IjkPlayerView";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private List<HashMap<String, Object>> videoList;
    private HashMap<String, Object> video;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean stopped = true;
    private long historyProgress;
    private boolean fullScreen;
    private int fullScreenWidth;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                long position = mediaPlayer.getCurrentPosition();
                Intent intent = playingIntent();
                intent.putExtra("progress", position);
                intent.putExtra("checkProgress", position);
                getContext().sendBroadcast(intent);
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    pause();
                } else if (mediaPlayer != null) {
                    Intent intent = playingIntent();
                    intent.putExtra("isClickPlay", "1");
                    getContext().sendBroadcast(intent);
                    start();
                }
            }
        });
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * The list the playing video belongs to; null when it stands alone.
     */
    public void setVideoList(List<HashMap<String, Object>> videoList) {
        this.videoList = videoList;
    }

    /**
     * The list item of the video about to play.
     */
    public void setVideo(HashMap<String, Object> video) {
        this.video = video;
    }

    /**
     * Playback of the next path starts at this position (ms).
     */
    public void setHistoryProgress(long progress) {
        this.historyProgress = progress;
    }

    /**
     * Prepares the video at path; start() plays it once it is ready.
     */
    public void setPath(String path) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (historyProgress > 0) {
                    mp.seekTo((int) historyProgress);
                    historyProgress = 0;
                }
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopped = true;
                mainHandler.removeCallbacks(progressTask);
                Intent intent = playingIntent();
                intent.putExtra("nextPosition", nextPosition());
                getContext().sendBroadcast(intent);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "cannot play the video: what=" + what + " extra=" + extra);
                prepared = false;
                mainHandler.removeCallbacks(progressTask);
                return true;
            }
        });
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            Log.w(TAG, "cannot open " + path, e);
            return;
        }
        Intent intent = playingIntent();
        intent.putExtra("loading", 1);
        getContext().sendBroadcast(intent);
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            startWhenPrepared = true;
            return;
        }
        mediaPlayer.start();
        stopped = false;
        Intent intent = playingIntent();
        intent.putExtra("timeStart", 1);
        getContext().sendBroadcast(intent);
        mainHandler.removeCallbacks(progressTask);
        mainHandler.post(progressTask);
    }

    public void pause() {
        startWhenPrepared = false;
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        stopped = true;
        mainHandler.removeCallbacks(progressTask);
        Intent intent = playingIntent();
        intent.putExtra("timeStop", 1);
        getContext().sendBroadcast(intent);
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * True while nothing plays: before the first start, after a pause and after the end.
     */
    public boolean isStop() {
        return stopped;
    }

    /**
     * Full screen shows the picture width wide (when above 0), centred; otherwise it fills the view.
     * The picture takes the new size at the next initView.
     */
    public void setFullScreen(boolean fullScreen, int width) {
        this.fullScreen = fullScreen;
        this.fullScreenWidth = width;
    }

    /**
     * Lays the picture out for the present screen mode.
     */
    public void initView(String type) {
        int width = fullScreen && fullScreenWidth > 0 ? fullScreenWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        surfaceView.setLayoutParams(new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void release() {
        releasePlayer();
        stopped = true;
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTask);
        prepared = false;
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private int nextPosition() {
        if (videoList == null || video == null) {
            return VIDEO_FINISHED;
        }
        int index = videoList.indexOf(video);
        return index >= 0 && index + 1 < videoList.size() ? index + 1 : VIDEO_FINISHED;
    }

    private Intent playingIntent() {
        Intent intent = new Intent(PLAYING_ACTION);
        intent.setPackage(getContext().getPackageName());
        return intent;
    }
}
