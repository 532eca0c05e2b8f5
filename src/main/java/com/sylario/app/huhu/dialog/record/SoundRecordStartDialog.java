/*
 * Shows a bottom sheet where pressing and holding a button records audio through RecordingService,
 * and releasing it stops the recording. A press resets the count, starts the service and starts a
 * one-second Handler loop that counts up and shows the elapsed time. A release, or reaching
 * maxTime while still held, stops the service and then either shows a too-short toast or opens
 * SoundRecordSubmitDialog. A receiver registered while the views are set up swaps the side images
 * by the loudness value broadcast during recording. The static dialog field lets closeDialog
 * dismiss the last shown instance from elsewhere.
 */
package com.sylario.app.huhu.dialog.record;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Title SoundRecordStartDialog.java
 * @Description: 语音记录通用
 */
public class SoundRecordStartDialog {
    private LinearLayout record_audio_layout;
    private RelativeLayout record_audio_bottom_frame_layout;
    private TextView mChronometerTime;//录音计时器   时分秒
    private GifImageView record_audio_fab_record_gif;//开始录音按钮
    private TextView text_record_status;//按住说话
    private ImageView img_close_btn;//关闭按钮
    private ImageView img_record_time_left;
    private ImageView img_record_time_right;

    /**
     * Whole seconds counted by the timer loop for the current press; reset to 0 on each press and
     * again after each stop.
     */
    private int time = 0;
    /**
     * Limits in seconds, replaced from session values in initView; a value whose parse throws, or
     * is never reached, keeps the default given here. maxTime ends a held recording automatically,
     * and a release with time below minTime is rejected.
     */
    private int maxTime = 60;//秒
    private int minTime = 1;//秒

    BroadcastReceiveForJava receiver;//接收振幅广播


    private Context context;
    /**
     * True between a press and the stop of that recording; the timer loop counts only while it is
     * true, and the dismiss listener reads it to stop a running service.
     */
    private boolean START_RECORD = false;//判断是否开始了录音
    /**
     * Static, so it holds the dialog of the most recently shown instance; closeDialog and this
     * class's own handlers act on that one.
     */
    public static Dialog dialog;


    Handler mHandler = new Handler();
    /**
     * Set by the first run of the timer loop, so later presses reuse the loop already running
     * instead of posting another.
     */
    private boolean isStart = false;//判断当前计时器有没有开始

    public SoundRecordStartDialog(Context context) {
        this.context = context;
    }


    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.fragment_record_audio);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Removing every callback ends the self-reposting timer loop; isStart is cleared
                // so a later showTsDialog on this object can start a new loop.
                mHandler.removeCallbacksAndMessages(null);
                isStart = false;
                // A recording still running is stopped here, since the timer that would end it is removed.
                if (START_RECORD) context.stopService(new Intent(context, RecordingService.class));
                // dismiss() unregisters before dismissing, so this second unregister throws
                // IllegalArgumentException, which the catch absorbs; after a back press or outside
                // touch this is the only unregister.
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Anchors the window to the bottom edge at full width, with the decor padding removed.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(lp);

        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    private void initView() {
        record_audio_layout = (LinearLayout) dialog.findViewById(R.id.record_audio_layout);
        record_audio_bottom_frame_layout = (RelativeLayout) dialog.findViewById(R.id.record_audio_bottom_frame_layout);
        mChronometerTime = (TextView) dialog.findViewById(R.id.record_audio_chronometer_time);
        record_audio_fab_record_gif = (GifImageView) dialog.findViewById(R.id.record_audio_fab_record_gif);
        text_record_status = (TextView) dialog.findViewById(R.id.text_record_status);
        img_close_btn = (ImageView) dialog.findViewById(R.id.img_close_btn);
        img_record_time_left = (ImageView) dialog.findViewById(R.id.img_record_time_left);
        img_record_time_right = (ImageView) dialog.findViewById(R.id.img_record_time_right);

        try {
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, so a
            // missing session value keeps the field default; a failure on the max value also skips
            // reading the min.
            maxTime=Integer.parseInt(SessionUtil.getValueString("common_record_max_dur"));
            minTime= Integer.parseInt(SessionUtil.getValueString("common_record_min_dur"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Registered each time the view is set up and unregistered when the dialog is dismissed.
        initBroadCast();

        record_audio_fab_record_gif.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN and ACTION_UP are acted on; returning true on the press keeps
                // the gesture's later events coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //按住事件发生后执行代码的区域
                    time = 0;
                    START_RECORD = true;
                    onRecord();
                    startTimer();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP && START_RECORD) {
                    START_RECORD = false;
                    onRecord();
                    return true;
                }
                return false;
            }
        });

        // Setting even an empty listener makes the panel clickable, so taps on it are consumed
        // here and not handed on to a parent view.
        record_audio_bottom_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Taps on the outer layout close the dialog through dismiss(), which unregisters the
        // receiver first.
        record_audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        img_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    private void onRecord() {

        // The same explicit intent starts or stops RecordingService, depending on the START_RECORD
        // value the caller set just before.
        Intent intent4 = new Intent(context, RecordingService.class);
        if (START_RECORD) {
            // start recording
            // 按住事件发生后执行代码的区域
            // 判断文件夹是否已经存在，不存在创建
            File SampleDir = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
            // mkdir creates only this single directory level under external storage.
            if (!SampleDir.exists()) {
                SampleDir.mkdir();
            }
            context.startService(intent4);
            record_audio_fab_record_gif.setImageResource(R.mipmap.common_record_dialog_btn_2);
            startMyAnim(record_audio_fab_record_gif);
            text_record_status.setText("松开结束");
            img_record_time_left.setVisibility(View.VISIBLE);
            img_record_time_right.setVisibility(View.VISIBLE);

        } else {
            // stop recording
            // 松开事件发生后执行代码的区域
            record_audio_fab_record_gif.setImageResource(R.mipmap.common_record_dialog_btn_1);
            stopMyAnim(record_audio_fab_record_gif);
            text_record_status.setText("按住说话");
            context.stopService(intent4);
            // Example: with minTime 1, releasing before the first tick (100 ms after the press)
            // leaves time at 0, so the toast is shown and no submit dialog opens.
            if (time < minTime) {
                T.showLong(context, "时间太短，请重新说");
            } else {
                SoundRecordSubmitDialog soundRecordSubmitDialog = new SoundRecordSubmitDialog(context);
                soundRecordSubmitDialog.showTsDialog();
            }
            time = 0;
            img_record_time_left.setVisibility(View.GONE);
            img_record_time_right.setVisibility(View.GONE);
        }
    }

    private void startMyAnim(View view) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_dz_rotate);
        view.startAnimation(scaleAnimation);
    }

    private void stopMyAnim(View view) {
        ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(context, R.anim.anim_dz_rotate_close);
        view.startAnimation(scaleAnimation);
    }


    /**
     * 开始计时
     */
    private void startTimer() {
        // The guard is reset only by the dismiss listener, so one loop serves every press while
        // the dialog is open.
        if (!isStart) {
            //每隔一秒刷新一下布局
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    // Example with maxTime 60: the first tick comes 100 ms after the press and
                    // later ticks every second, so time reaches 60 about 59.1 s in, and the next
                    // tick calls the stop branch of onRecord.
                    if (time < maxTime && START_RECORD) {
                        time++;
                        mChronometerTime.setText(getDateFromSeconds(time));
                    } else {
                        if (START_RECORD) {
                            START_RECORD = false;
                            onRecord();
                        }
                    }
                    // The runnable reposts itself even when not recording, so it keeps ticking
                    // idle until the dismiss listener removes it.
                    mHandler.postDelayed(this, 1000);//1秒后重复执行
                    isStart = true;//当前定时器已经开始
                }
            };
            mHandler.postDelayed(runnable, 100);//延迟100毫秒后执行runnable
        }
    }

    /**
     * 类似如下格式化显示 "10:51"
     */
    public static String getDateFromSeconds(long seconds) {//seconds单位为s
        // Negative input gives a single space.
        if (seconds < 0) {
            return " ";
        }
        Date date = new Date();
        // The seconds become an epoch instant formatted as minutes and seconds, so in a time zone
        // whose offset is whole hours 75 gives "01:15"; hours are not shown, so 3675 also gives
        // "01:15".
        date.setTime(seconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(date);
    }

    private void initBroadCast() {
        // Each call makes a new receiver and replaces the field, so only the latest one can be
        // unregistered through it.
        receiver = new BroadcastReceiveForJava();
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.record.audio.broadcast");
        intentFilter.setPriority(999);
        context.registerReceiver(receiver, intentFilter);
    }


    /**
     * @desc 接收后台发送过来的振动波信息
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and falls to the lowest image pair. Example: db 75 fails
            // the > 80 test and passes > 70, so the sides get the xxh images; above 80 both sides
            // share one image.
            int db = intent.getIntExtra("db", 0);
            if (db > 80) {
                img_record_time_left.setImageResource(R.mipmap.common_record_xxxh);
                img_record_time_right.setImageResource(R.mipmap.common_record_xxxh);
            } else if (db > 70) {
                img_record_time_left.setImageResource(R.mipmap.common_record_left_xxh);
                img_record_time_right.setImageResource(R.mipmap.common_record_right_xxh);
            } else if (db > 60) {
                img_record_time_left.setImageResource(R.mipmap.common_record_left_xh);
                img_record_time_right.setImageResource(R.mipmap.common_record_right_xh);
            } else {
                img_record_time_left.setImageResource(R.mipmap.common_record_left_h);
                img_record_time_right.setImageResource(R.mipmap.common_record_right_h);
            }
        }
    }

    /**
     * Used by the close button and the outer layout; the receiver is unregistered before the
     * dialog's own dismiss listener runs.
     */
    private void dismiss() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Static entry used by SoundRecordSubmitDialog; it dismisses whichever dialog was stored last,
     * which runs that dialog's dismiss listener.
     */
    public static void closeDialog() {
        if (null != dialog)
            dialog.dismiss();
    }
}
