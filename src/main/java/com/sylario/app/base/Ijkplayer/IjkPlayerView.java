/*
 * Plays a video through an IjkMediaPlayer drawn onto this SurfaceView and drives an on-screen
 * control layer found in the host activity. The constructors create the player and its listeners;
 * setMediaContoller must then bind the activity's views and handler before buffering updates, taps
 * or setTitle arrive, because those paths use the bound views without null checks. setPath resets
 * the player and prepares a new source. Once the source is prepared, a CountDownTimer polls the
 * position each second and reports quarter-way progress marks. Playback loops on completion, and
 * release stops the timer before freeing the player.
 */
package com.sylario.app.base.Ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.util.DensityUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ManifestUtils;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.bean.UserBean;

import java.io.IOException;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

//使用提供的内核进行播放
public class IjkPlayerView extends SurfaceView {

    /**
     * Kept for parsing the data source, converting dp and screen sizes, and reading manifest
     * metadata for the progress report.
     */
    private Context context;
    /**
     * One player per view, created in initView and shared by every listener and public method.
     */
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

    /**
     * Supplied by setMediaContoller; it posts the 5-second auto-hide of the controls and the 1500
     * ms orientation restores.
     */
    private Handler handler;
    private Activity act = null;
    /**
     * Progress reporter for the current source; it is replaced on every prepare and cancelled in
     * release().
     */
    private CountDownTimer countDownTimer = null;

    public IjkPlayerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IjkPlayerView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Loads the native libraries, creates the player and wires its callbacks. The surface callback
     * hands the display to the player once the surface exists, so video renders only after
     * surfaceCreated.
     */
    private void initView() {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Rewinds and restarts on completion, so playback loops until it is paused or
                // released.
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
        });
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final IMediaPlayer iMediaPlayer) {
                // Metadata of the current video, read from the shared cache once per prepare and
                // captured by the timer; its story_id entry is read on every tick.
                final HashMap<String, Object> video = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("play_video");
                // Durations are in milliseconds; a source shorter than 10 whole seconds gets no
                // progress tracking.
                if((iMediaPlayer.getDuration()/1000)>=10) {
                    // Quarter marks are in whole seconds and truncated by integer division: a
                    // 100000 ms video gives 25, 50, 75 and 100, and a 10999 ms one gives 2, 4, 6
                    // and 8.
                    final int time1 = (int) (ijkMediaPlayer.getDuration() / 1000 / 4);
                    final int time2 = (time1 * 2);
                    final int time3 = (time1 * 3);
                    final int time4 = (time1 * 4);
                    L.i("播放进度========" + ijkMediaPlayer.getDuration() / 1000 + "   " + time1 + "   " + time2 + "   " + time3 + "   " + time4);
                    L.i("播放video========" + video.toString());

                    // Cancels the timer from the previous source, so that only one reporter runs
                    // when setPath is called again.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Runs for twenty times the duration in milliseconds and ticks once per
                    // second. For a 100000 ms video that is 2000000 ms, so ticks keep coming while
                    // the video loops or sits paused.
                    countDownTimer = new CountDownTimer(ijkMediaPlayer.getDuration() * 20, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            L.i(time1 + "          " + ijkMediaPlayer.getCurrentPosition() / 1000);
                            // A fresh parameter map is built on every tick, but it is sent only
                            // when a mark matches.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("apptypeid", "2");
                            // vip is 1 when the cached video has a canbuy key, whatever its value,
                            // and 0 otherwise.
                            if (video.containsKey("canbuy")) {
                                map.put("vip", "1");
                            } else {
                                map.put("vip", "0");
                            }
                            map.put("story_id", video.get("story_id").toString());
                            map.put("ssoid", "" + UserBean.myInfoBean.getSso_id());
                            map.put("mid", UserBean.myInfoBean.getUserId());
                            map.put("channel", ManifestUtils.getMetaData(context, "UMENG_CHANNEL"));
                            // Compares the whole-second position with each mark on every tick. A
                            // 25 s mark matches while the position is anywhere from 25000 to 25999
                            // ms.
                            if (ijkMediaPlayer.getCurrentPosition() / 1000 == time1) {
                                map.put("progress", "25");
                                GlobalBeans.aaa(map);
                                L.i("==================" + ijkMediaPlayer.getCurrentPosition() / 1000);
                            } else if (ijkMediaPlayer.getCurrentPosition() / 1000 == time2) {
                                map.put("progress", "50");
                                GlobalBeans.aaa(map);
                                L.i("==================" + ijkMediaPlayer.getCurrentPosition() / 1000);
                            } else if (ijkMediaPlayer.getCurrentPosition() / 1000 == time3) {
                                map.put("progress", "75");
                                GlobalBeans.aaa(map);
                                L.i("==================" + ijkMediaPlayer.getCurrentPosition() / 1000);
                            } else if (ijkMediaPlayer.getCurrentPosition() / 1000 == time4) {
                                map.put("progress", "100");
                                GlobalBeans.aaa(map);
                                L.i("==================" + ijkMediaPlayer.getCurrentPosition() / 1000);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                }
            }
        });
        // Also syncs the seek bar. Max and progress are both in milliseconds, so onProgressChanged
        // can pass progress straight to seekTo. The loading image hides once the position passes
        // zero. This relies on setMediaContoller having bound these views.
        ijkMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {

                int current = (int) iMediaPlayer.getCurrentPosition();
                if (current > 0) {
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
                // The player renders only once it has this holder.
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

    /**
     * Binds the control views from the activity's layout by id, starts the loading animation and
     * attaches the handlers. It must run before the first buffering update, tap or setTitle. The
     * controls start hidden and appear when this view is tapped.
     */
    public void setMediaContoller(final Activity act, Handler handler) {
        this.act = act;
        this.handler = handler;
        video_ijkplayerview_layout = (FrameLayout) act.findViewById(R.id.video_ijkplayerview_layout);
        media_contoller = (RelativeLayout) act.findViewById(R.id.media_contoller);
        media_contoller.setVisibility(View.GONE);
        media_contoller_back = (Button) act.findViewById(R.id.media_contoller_back);
        media_contoller_title = (TextView) act.findViewById(R.id.media_contoller_title);
        media_contoller_play_big = (ImageView) act.findViewById(R.id.media_contoller_play_big);
        media_loading = (ImageView) act.findViewById(R.id.media_loading);
        media_loading.setImageResource(R.drawable.video_loading);
        media_loading.setVisibility(View.VISIBLE);
        // setOneShot(false) keeps the loading frames cycling until the first buffering update with
        // a positive position hides them.
        AnimationDrawable anim = (AnimationDrawable) media_loading.getDrawable();
        anim.setOneShot(false);
        anim.start();
        media_contoller_play_small = (ImageView) act.findViewById(R.id.media_contoller_play_small);
        media_contoller_seekbar = (SeekBar) act.findViewById(R.id.media_contoller_seekbar);
        media_contoller_full = (ImageView) act.findViewById(R.id.media_contoller_full);
        media_contoller_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // In landscape, back leaves full screen: the container returns to full width by
                // 220 dp and portrait is forced. In portrait, back closes the activity.
                if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    L.i("---------------------------info-landscape");
                    RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 220));
                    video_ijkplayerview_layout.setLayoutParams(fl);
                    IjkPlayerView.this.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // The forced orientation would otherwise stay locked; after 1500 ms the sensor
                    // decides again, so the user can rotate the device.
                    IjkPlayerView.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 恢复随传感器旋转
                            IjkPlayerView.this.act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                            IjkPlayerView.this.handler.removeCallbacks(this);
                        }
                    }, 1500);
                } else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    L.i("---------------------------info-portrait");
                    IjkPlayerView.this.act.finish();
                }
            }
        });
        media_contoller_play_big.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both play buttons run the same toggle and set both icons in each branch, which
                // keeps the icons in step. Each resume is reported through postUserTodo.
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    media_contoller_play_big.setImageResource(R.mipmap.media_contoller_video_play_btn);
                    media_contoller_play_small.setImageResource(R.mipmap.media_contoller_video_play);
                } else {
                    GlobalBeans.postUserTodo(getContext(), "video-play");
                    ijkMediaPlayer.start();
                    media_contoller_play_big.setImageResource(R.mipmap.media_contoller_video_stop_btn);
                    media_contoller_play_small.setImageResource(R.mipmap.media_contoller_video_stop);
                }
            }
        });
        media_contoller_play_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    media_contoller_play_big.setImageResource(R.mipmap.media_contoller_video_play_btn);
                    media_contoller_play_small.setImageResource(R.mipmap.media_contoller_video_play);
                } else {
                    GlobalBeans.postUserTodo(getContext(), "video-play");
                    ijkMediaPlayer.start();
                    media_contoller_play_big.setImageResource(R.mipmap.media_contoller_video_stop_btn);
                    media_contoller_play_small.setImageResource(R.mipmap.media_contoller_video_stop);
                }
            }
        });
        media_contoller_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags seek. The setProgress calls from buffering updates arrive with
            // fromUser false and are ignored.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser)
                    ijkMediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses during a drag and restarts on release, so playback resumes even if it was
                // paused before the drag.
                ijkMediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ijkMediaPlayer.start();
            }
        });
        media_contoller_full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles full screen. From landscape, the container goes back to 220 dp tall and
                // portrait is forced. From portrait, the container grows to the screen's width and
                // height and landscape is forced.
                if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    L.i("---------------------------info-landscape");
                    RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(context, 220));
                    video_ijkplayerview_layout.setLayoutParams(fl);
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    L.i("---------------------------info-portrait");
                    RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                            ScreenUtils.getScreenWidth(context),
                            ScreenUtils.getScreenHeight(context));
                    video_ijkplayerview_layout.setLayoutParams(fl);
                    act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                // Whichever way the screen turned, the sensor takes over again after 1500 ms.
                IjkPlayerView.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 恢复随传感器旋转
                        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        handler.removeCallbacks(this);
                    }
                }, 1500);
            }
        });
        // Tapping the video toggles the control layer.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showMediaContoller();
            }
        });
    }

    public void setTitle(String title) {
        media_contoller_title.setText(title);
    }

    /**
     * Resets first so that a new source can be set from any player state. prepareAsync returns at
     * once, and onPrepared later starts progress tracking. On IOException the trace is printed and
     * the player stays reset.
     */
    public void setPath(String path) {
        try {
            ijkMediaPlayer.reset();
            ijkMediaPlayer.setDataSource(context, Uri.parse(path));
            ijkMediaPlayer.prepareAsync();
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
     * Cancels and clears the timer before freeing the player, so no later tick queries a released
     * player.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        ijkMediaPlayer.release();
    }

    public boolean isPlaying() {
        return ijkMediaPlayer.isPlaying();
    }

    public void showMediaContoller() {
        // A duration of 0 means no source is prepared yet, so taps are ignored. Showing the
        // controls schedules a hide after 5000 ms, removing any pending hide first so the latest
        // show gets the full 5 seconds.
        if (ijkMediaPlayer.getDuration() != 0) {//判断视频正常加载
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
            // This is a single shared instance, so showMediaContoller can cancel a pending hide
            // before posting another.
            media_contoller.setVisibility(View.GONE);
        }
    };
}
