/*
 * Runs a full-screen camera screen that previews the camera, records one take of up to 60 seconds
 * and passes it to UploadVideoActivity. Once the three runtime permissions are granted, initView
 * acts as a small state machine over three mode strings: re-record resets the preview and
 * controls, start recording shows the delete and next buttons, and end recording stops the
 * recorder. One CountDownTimer, kept in time, shows the countdown and counts elapsed ticks in
 * timeLong, which the next button checks. startFile and videoFile go to the upload screen together
 * in one serializable map, and the lifecycle callbacks either stop the recorder or return to
 * re-record mode.
 */
package com.sylario.app.huhu.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.base.BaseFlie;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.util.CameraUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.util.RecorderUtils;
import com.sylario.app.huhu.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 开启摄像机，录制摄像
 */

public class VideoRecordingActivity extends BaseActivity {
    private SurfaceView surfaceView;//显示视频的View
    /**
     * Replaced by the surface callbacks and set to null when the surface is destroyed, so the
     * camera and recorder calls get whatever holder is current when they run.
     */
    private SurfaceHolder surfaceHolder = null;

    private RelativeLayout header_left_layout;//返回
    private RelativeLayout header_right_layout;//切换摄像头
    private TextView text_time;//显示录制时间
    private ImageView img_delete;//删除并重新录制
    private ImageView img_save;//下一步
    private ImageView img_recording;//点击开始结束录制
    private ImageView img_tishi;//提示    将手机向左旋转90
    private File videoFile;//录制的视频
    /**
     * Countdown for the current take; kept so that re-record and the next button can end it early.
     */
    private CountDownTimer time;
    /**
     * Incremented once per timer tick, so it approximates whole seconds recorded; reset to 0 when
     * a take starts.
     */
    private int timeLong;//录制完视频的时长
    /**
     * Intro clip for the category, stored under the activity file path and downloaded when it is
     * absent.
     */
    private File startFile;//活动开始视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_recording);

        header_left_layout = (RelativeLayout) findViewById(R.id.header_left_layout);
        header_right_layout = (RelativeLayout) findViewById(R.id.header_right_layout);
        text_time = (TextView) findViewById(R.id.text_time);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        img_save = (ImageView) findViewById(R.id.img_save);
        img_recording = (ImageView) findViewById(R.id.img_recording);
        img_tishi = (ImageView) findViewById(R.id.img_tishi);

        //提示    将手机向左旋转90
        img_tishi.setVisibility(View.VISIBLE);//先显示
        img_tishi.setRotation(-90);//旋转图片
        //3秒后隐藏提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                img_tishi.setVisibility(View.GONE);
            }
        },3000);


        //动态获取权限
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(
                Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                // Reached only when camera, audio and storage permission are all granted; entering
                // re-record mode here is what first sets up the preview and the buttons.
                initView("重新录制");
                // The name comes from the cate_id extra; if the extra is missing, string
                // concatenation inserts the text null, so every such launch shares one file name.
                startFile = new File(BaseFlie.getInstance().getHuodongFilePath()+"/活动片段"+getIntent().getStringExtra("cate_id")+".mp4");
                // An existing file is reused, so the download only runs while the clip is absent.
                if(!startFile.exists()){
                    RequestParams params = new RequestParams("https://cdn.example/pre/filmvideo_android"+getIntent().getStringExtra("cate_id")+".mp4");
                    //设置是否在下载是自动为文件附加自增的编号
                    params.setAutoRename(true);
                    //设置下载保存路径
                    params.setSaveFilePath(BaseFlie.getInstance().getHuodongFilePath()+"/活动片段"+getIntent().getStringExtra("cate_id")+".mp4");
                    // The save path equals startFile's path, so a successful download fills the
                    // file startFile already names; the error, cancel and waiting callbacks are
                    // empty, so a failure has no effect here.
                    x.http().get(params, new Callback.ProgressCallback<File>(){

                        @Override
                        public void onSuccess(File result) {
                            L.i("下载成功");
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {}

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {}

                        @Override
                        public void onFinished() {}

                        @Override
                        public void onWaiting() {}

                        @Override
                        public void onStarted() {
                            System.out.println("开始下载");
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            L.i("arg0="+total+"   arg1="+current);
                        }

                    });
                }
            }

            // Empty, so on denial the preview is never started and no recording controls are
            // wired.
            @Override
            public void onDenied(List<String> permissions) {

            }
        });

    }

    /**
     * 初始化SurfaceView
     */
    public void initSurfaceView(){
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);  //取得显示视频容器
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Requests a fixed 1280 by 720 surface buffer whatever the view's on-screen size.
        surfaceHolder.setFixedSize(1280,720);
        //设置此属性可以保持屏幕常亮（因为录制过程是不允许手机锁屏的）
        surfaceHolder.setKeepScreenOn(true);

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder){
                surfaceHolder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
            }
        });
        // The camera opens 500 ms later using the holder current at that moment; mTag 0 passes
        // camera index 0 and any other value passes 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CameraUtils.mTag == 0){
                    L.i("默认调用后置摄像头");
                    CameraUtils.startCamera(VideoRecordingActivity.this,surfaceHolder,0);
                }else{
                    L.i("默认调用前置摄像头");
                    CameraUtils.startCamera(VideoRecordingActivity.this,surfaceHolder,1);
                }
            }
        }, 500);
    }

    /**
     * 重新录制 开始录制 结束录制
     */
    public void initView(String str){
        // Modes are compared with equals, so an unknown string does nothing; the branches are
        // separate ifs and each call matches at most one.
        if(str.equals("开始录制")){
            L.i("开始录制");
            // Reset so that ticks from an earlier take do not count toward the five-second
            // minimum.
            timeLong = 0;//初始长度
            // Camera switching is hidden and disabled for the length of the take.
            header_right_layout.setVisibility(View.GONE);
            header_right_layout.setClickable(false);
            img_recording.setVisibility(View.GONE);
            img_delete.setVisibility(View.VISIBLE);
            img_save.setVisibility(View.VISIBLE);
            // Delete during a take goes straight to re-record, which stops the recorder and
            // deletes the partial file.
            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initView("重新录制");
                }
            });

            img_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: pressing next after 3 ticks leaves timeLong at 3, shows the toast
                    // and returns while recording and the countdown go on; at 5 or more the take
                    // is accepted.
                    if(timeLong<5){//时长太短重新计时
                        com.sylario.app.base.Utils.T.showShort(VideoRecordingActivity.this,"录制视频过短（不少于5秒），请继续录制~");
                        return;
                    }
                    // The recorder stops before the map is built; calling onFinish directly runs
                    // the end-recording branch, which calls stopRecorder again and rebinds these
                    // buttons, and cancel then stops further ticks.
                    RecorderUtils.stopRecorder();
                    if(time!=null) {
                        time.onFinish();
                        time.cancel();
                    }
                    Intent intent = new Intent(VideoRecordingActivity.this, UploadVideoActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("cate_id",getIntent().getStringExtra("cate_id"));
                    // HashMap and File are both Serializable, so both files travel in one extra
                    // under uploadVideo, beside cate_id.
                    HashMap<String, File> map = new HashMap<String, File>();
                    map.put("startFile", startFile);
                    map.put("videoFile", videoFile);
                    bundle.putSerializable("uploadVideo", map);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            img_recording.setClickable(false);
            img_recording.setImageResource(R.mipmap.icon_recording_start);

        }
        if(str.equals("结束录制")){
            L.i("结束录制");
            // Reached from the timer's onFinish, both at the 60-second limit and when other code
            // calls onFinish to end a take early.
            RecorderUtils.stopRecorder();
            img_delete.setVisibility(View.VISIBLE);
            img_save.setVisibility(View.VISIBLE);
            img_recording.setVisibility(View.GONE);

            img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initView("重新录制");
                }
            });
            // No length check here; this branch is reached after the timer runs out or after a
            // take has already passed the check.
            img_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VideoRecordingActivity.this, UploadVideoActivity.class);
                    Bundle bundle = new Bundle();
                    intent.putExtra("cate_id",getIntent().getStringExtra("cate_id"));
                    HashMap<String, File> map = new HashMap<String, File>();
                    map.put("startFile", startFile);
                    map.put("videoFile", videoFile);
                    bundle.putSerializable("uploadVideo", map);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
        if(str.equals("重新录制")){
            L.i("重新录制");
            // Setting tag to 0 makes the next press of the record button take the start path.
            RecorderUtils.tag = 0;
            RecorderUtils.stopRecorder();
            // Deleting the previous take means any return through onRestart discards a recording
            // that was not handed on.
            if(videoFile!=null&&videoFile.exists()) {
                videoFile.delete();//视频文件不为空 且存在 先删除
            }
            // Each re-record runs the surface setup again, adding another holder callback and
            // scheduling another delayed camera start.
            initSurfaceView();
            // The timer is ended after the surface setup but before the controls below are reset;
            // its onFinish runs the end-recording branch, and the following lines override those
            // visibility changes.
            if(time!=null){
                time.onFinish();
                time.cancel();
            }

            text_time.setText("60s录制时间");
            img_delete.setVisibility(View.GONE);
            img_save.setVisibility(View.GONE);
            img_recording.setVisibility(View.VISIBLE);
            img_recording.setImageResource(R.mipmap.icon_recording_pause);
            header_left_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            header_right_layout.setVisibility(View.VISIBLE);
            header_right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CameraUtils.changeCamera();//切换摄像头
                }
            });
            // With tag 0 a press starts a take into the same per-category file name each time,
            // enters start mode and runs a 60-second countdown that ticks every second; with any
            // other tag the press only stops the recorder.
            img_recording.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(RecorderUtils.tag==0) {
                        // Both branches build the same file and differ only in the camera index
                        // passed, 0 or 1.
                        if (CameraUtils.mTag == 0) {
                            videoFile = new File(BaseFlie.getInstance().getHuodongFilePath()+"/录制片段"+getIntent().getStringExtra("cate_id")+".mp4");
                            RecorderUtils.startRecorder(VideoRecordingActivity.this, surfaceHolder, 0, videoFile);
                        } else {
                            videoFile = new File(BaseFlie.getInstance().getHuodongFilePath()+"/录制片段"+getIntent().getStringExtra("cate_id")+".mp4");
                            RecorderUtils.startRecorder(VideoRecordingActivity.this, surfaceHolder, 1, videoFile);
                        }
                        // Start mode is entered before the timer is created, so timeLong is
                        // already 0 at the first tick.
                        initView("开始录制");
                        time = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                timeLong++;//增加长度值
                                // Example: with 45000 ms left the label shows 45s.
                                text_time.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                // Runs at the 60-second limit and also whenever other code calls
                                // onFinish directly.
                                initView("结束录制");
                                text_time.setText("录制完成");
                            }
                        };
                        time.start();
                    }else {
                        RecorderUtils.stopRecorder();
                    }
                }
            });

        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen during a take ends the recording here; onRestart then resets the
        // screen.
        RecorderUtils.stopRecorder();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped, for example from the upload screen,
        // re-enters re-record mode, which deletes videoFile.
        initView("重新录制");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the recorder once more on destruction, after onPause has already called it.
        RecorderUtils.stopRecorder();
     }
}
