/*
 * Shows a bottom-anchored dialog where holding a button records audio through RRecordingService
 * and releasing it stops the recording. A press starts the service and a one-second timer; the
 * count stops the recording at 60 seconds, and on stop the dialog either warns that the take was
 * too short or opens RSoundRecordSubmitDialog. While it is open, a broadcast receiver maps the
 * volume level sent with each broadcast onto one of three meter images. Dismissal clears the
 * timer, stops a recording still running and unregisters the receiver; the dialog field is static,
 * so each showTsDialog replaces the dialog for every instance.
 */
package com.sylario.app.huhu.dialog.record;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class RSoundRecordStartDialog {
    private Context context;
    /**
     * Shared by all instances, so closeDialog and dismiss act on whichever dialog was created most
     * recently.
     */
    public static Dialog dialog = null;
    private LinearLayout record_audio_layout, record_start_layout;
    private FrameLayout record_audio_bottom_frame_layout;
    private TextView mChronometerTime;
    private ImageView mFabRecord, record_audio_sound_db;
    private GifImageView record_audio_fab_record_gif;
    /**
     * Seconds counted during the current press; reset on each press and after each stop, and
     * compared against 60 and 2.
     */
    private int time = 0;
    /**
     * True from a press until release or the automatic stop; gates counting and decides whether
     * dismissal must stop the service.
     */
    private boolean START_RECORD = false;
    Handler mHandler = new Handler();
    /**
     * Set once the timer's runnable has run, so later presses reuse the running chain; cleared on
     * dismissal so a new dialog starts its own.
     */
    private boolean isStart = false;


    public RSoundRecordStartDialog(Context context) {
        this.context = context;
    }

    /**
     * 自定义的dialog
     */
    public void showTsDialog() {
        // A fresh dialog on every call, overwriting the static reference.
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.fragment_record_audio);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mHandler.removeCallbacksAndMessages(null);
                isStart = false;
                // A recording still running is stopped here, since the timer that would end it is removed.
                if (START_RECORD) context.stopService(new Intent(context, RRecordingService.class));
                if (receiver != null) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    receiver = null;
                }
            }
        });

        // Anchors the window to the bottom at full screen width; the zero decor padding lets the
        // content reach both edges.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(p);
        // An exception from initView is logged and skips show, leaving the dialog built but not
        // shown.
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
        record_audio_bottom_frame_layout = (FrameLayout) dialog.findViewById(R.id.record_audio_bottom_frame_layout);
        record_start_layout = (LinearLayout) dialog.findViewById(R.id.record_start_layout);
        mChronometerTime = (TextView) dialog.findViewById(R.id.record_audio_chronometer_time);
        mFabRecord = (ImageView) dialog.findViewById(R.id.record_audio_fab_record);
        record_audio_sound_db = (ImageView) dialog.findViewById(R.id.record_audio_sound_db);
        record_audio_fab_record_gif = (GifImageView) dialog.findViewById(R.id.record_audio_fab_record_gif);
        // Registered each time the views are set up; dismiss or the dismiss listener unregisters
        // it.
        initBroadCast();

        mFabRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing resets the count, starts the service and makes sure the timer is
                // running.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    time = 0;
                    START_RECORD = true;
                    onRecord(START_RECORD);
                    startTimer();//开始计时
                } else if (event.getAction() == MotionEvent.ACTION_UP && START_RECORD) {
                    START_RECORD = false;
                    onRecord(START_RECORD);
                } else {
                    // Other actions, and a release after an automatic stop, return false and are
                    // left unconsumed.
                    return false;
                }
                return true;
            }
        });
        //拦截底部区域的点击,避免关闭对话框
        record_audio_bottom_frame_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //点击其他地方,关闭对话框
        record_audio_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    // Recording Start/Stop
    private void onRecord(boolean start) {
        // Both start and stop build the same intent, so stopService ends the service this intent
        // started.
        Intent intent = new Intent(context, RRecordingService.class);
        if (start) {
            // 开始录音
            File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");
            // The folder under external storage is created before the service starts, on the first
            // recording if absent.
            if (!folder.exists()) {
                //folder不存在就创建文件夹
                folder.mkdir();
            }
            context.startService(intent);
            record_start_layout.setVisibility(View.VISIBLE);
            record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_on);
        } else {
            // 录音结束
            record_start_layout.setVisibility(View.INVISIBLE);
            record_audio_fab_record_gif.setImageResource(R.mipmap.record_audio_fab_record_gif_off);
            context.stopService(intent);
            // A count of 2 or less shows the too-short message; e.g. a press released about 2.5 s
            // in has ticks at 0.1, 1.1 and 2.1 s, so time is 3 and the submit dialog opens.
            if (time <= 2) {
                T.showLong(context, "时间太短，请重新说");
            } else {
                new RSoundRecordSubmitDialog(context).showTsDialog();
            }
            time = 0;
        }
    }

    /*
     *开始计时
     */
    private void startTimer() {
        // Only the first press after the dialog opens posts the runnable; later presses rely on
        // the chain already ticking.
        if (!isStart) {
            Runnable mUpdateTimer = new Runnable() {
                public void run() {
                    // Counts while recording; a tick finding time already at 60 stops the
                    // recording, so a take lasts about 60 seconds at most.
                    if (time < 60 && START_RECORD) {
                        time++;
                        mChronometerTime.setText(time + "");
                    } else {
                        if (START_RECORD) {
                            START_RECORD = false;
                            onRecord(START_RECORD);
                        }
                    }
                    // Reposts every second in every state until the dialog is dismissed; while
                    // START_RECORD is false it ticks without counting.
                    mHandler.postDelayed(this, 1000);
                    isStart = true;
                }
            };
            // The first tick comes 100 ms after the press, so one second is counted almost at
            // once.
            mHandler.postDelayed(mUpdateTimer, 100);
        }
    }

    /*
    * 音量
    * */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0; e.g. db 70 shows the middle image, 85 the highest, and
            // 60 or less the lowest.
            int db = intent.getIntExtra("db", 0);
            if (db > 80) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db3);
            } else if (db > 60) {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db2);
            } else {
                record_audio_sound_db.setImageResource(R.mipmap.record_audio_sound_db1);
            }
        }
    }

    /*
    * 录音音量广播,初始化
    * */
    BroadcastReceiveForJava receiver;

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.record.red.packet.audio.broadcast");
        filter.setPriority(999);
        context.registerReceiver(receiver, filter);
    }

    /*
    * dialog消失
    * */
    private void dismiss() {
        try {
            // Setting receiver to null here makes the dismiss listener skip its own unregister.
            context.unregisterReceiver(receiver);
            receiver = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Dismisses whichever dialog was last shown; its dismiss listener unregisters the volume
     * receiver.
     */
    public static void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
