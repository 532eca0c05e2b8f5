/*
 * Plays a recording through an IjkMediaPlayer drawn on this SurfaceView. It loops on completion,
 * hooks up the surface and syncs the seek bar like the video player, but it has no progress
 * reporting. setPath loads a source and pauses it once prepared, so nothing plays until start() is
 * called. Each use of the control views checks for null first, so playback works with none of them
 * bound.
 */
package com.sylario.app.base.Ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

//使用提供的内核进行播放
public class RecordingPlayerView extends SurfaceView {

    private Context context;
    private IjkMediaPlayer ijkMediaPlayer = null;
    private SurfaceHolder surfaceHolder;

    /**播放器控制层容器布局**/
    private FrameLayout video_ijkplayerview_layout;
    /**播放器控制层布局**/
    private RelativeLayout media_contoller;
    /**播放器控制层标题**/
    private TextView media_contoller_title;
    /**退出**/
    private Button media_contoller_back;
    /**播放/暂停-大按钮**/
    private ImageView media_contoller_play_big;
    /**loading**/
    private ImageView media_loading;
    /**播放/暂停-小按钮**/
    private ImageView media_contoller_play_small;
    /**播放-进度**/
    private SeekBar media_contoller_seekbar;
    /**全屏转化**/
    private ImageView media_contoller_full;

    private Handler handler;
    private Activity act = null;

    public RecordingPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public RecordingPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public RecordingPlayerView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Creates the player with a loop-on-completion listener and a buffering listener, and hands it
     * the display once the surface is created.
     */
    private void initView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
        });
        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

                int current = (int) iMediaPlayer.getCurrentPosition();
                // The null checks let buffering updates arrive with no controls bound. When the
                // controls are bound, max and progress are both in milliseconds.
                if (current > 0 && media_contoller_seekbar != null && media_loading != null) {
                    media_contoller_seekbar.setMax((int) iMediaPlayer.getDuration());
                    media_contoller_seekbar.setProgress(current);
                    media_loading.setVisibility(View.GONE);
                }
            }
        });
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                ijkMediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
    }

    public void setTitle(String title) {
        if (media_contoller_title != null) {
            media_contoller_title.setText(title);
        }
    }

    /**
     * The prepared listener is set just after prepareAsync and pauses the player as soon as it is
     * ready, so a new source stays paused until start(). Each call replaces the listener. On
     * IOException the trace is printed and the player is left reset.
     */
    public void setPath(String path) {
        try {
            ijkMediaPlayer.reset();
            ijkMediaPlayer.setDataSource(context, Uri.parse(path));
            ijkMediaPlayer.prepareAsync();
            ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    iMediaPlayer.pause();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    public void start() {
        this.setVisibility(View.GONE);
        this.setVisibility(View.VISIBLE);
        ijkMediaPlayer.start();
    }

    public void pause() {
        ijkMediaPlayer.pause();
    }

    public void reset() {
        ijkMediaPlayer.reset();
    }

    /**
     * With no timer to stop, release only frees the player.
     */
    public void release() {
        ijkMediaPlayer.release();
    }

    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    public void showMediaContoller() {
        // Ignored until a source is prepared and a control layer exists. Showing the controls
        // schedules a hide in 5000 ms after removing any pending one.
        if (ijkMediaPlayer.getDuration() != 0 && media_contoller != null) {//判断视频正常加载
            int num = media_contoller.getVisibility();
            if (num == View.GONE) {
                media_contoller.setVisibility(View.VISIBLE);
                // 5秒后自动隐藏
                handler.removeCallbacks(contollerShowRunnable);
                handler.postDelayed(contollerShowRunnable, 5000);
            } else {
                media_contoller.setVisibility(View.GONE);
            }
        }
    }

    //-----------------------------------自动隐藏--------------------------------------

    Runnable contollerShowRunnable = new Runnable() {

        @Override
        public void run() {
            media_contoller.setVisibility(View.GONE);
        }
    };
}
