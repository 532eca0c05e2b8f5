/*
 * Runs a full-screen, non-cancelable answer-recording prompt with a 20-second countdown driven by
 * broadcasts. showTsDialog builds the dialog, and initView registers two receivers on
 * BaseApp.context, hides the navigation bar and stretches the window. The countdown does not begin
 * when the prompt appears but when the first receiver gets startRecord=1. The record button, the
 * end of the timer and both receivers end the prompt, and IS_FINISHED stops the timer from
 * reporting after that. dismiss() closes the dialog stored in the shared static field and
 * unregisters both receivers.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class CommonDialogRecordAnswer {
    /**
     * Static and shared by all instances, so dismiss() on any instance acts on the most recently
     * created dialog.
     */
    public static Dialog dialog;
    private ImageView img_record, img_stop;
    private TextView text_title, text_time;

    private String mTitle = "";

    private DialogListener listener;

    public interface DialogListener {
        /**
         * Receives 1 when the answer is accepted, either from the record button or from the
         * countdown running out, and 4 from the stop button.
         */
        public void onClick(int type);
    }

    public CommonDialogRecordAnswer(String title, DialogListener listener) {
        this.mTitle = title;
        this.listener = listener;
    }


    /**
     * Remaining countdown time in milliseconds, updated only by onTick. It stays at 20000 until
     * the timer has ticked, so the record button's 3-second check fails before recording starts.
     */
    private long lessTime = 20 * 1000;
    private boolean IS_FINISHED = false;
    /**
     * Counts 20 seconds in 1-second steps. Only the first receiver starts it; the receivers and
     * the record button cancel it.
     */
    private CountDownTimer timer = new CountDownTimer(20 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            lessTime = millisUntilFinished;
            // Integer division shows whole seconds; for example, 16999 ms left displays 16.
            text_time.setText("倒计时：" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Set by dismiss() and by the close broadcast, so a timer that finishes after the
            // prompt has closed reports nothing.
            if (!IS_FINISHED) {
                listener.onClick(1);
                dismiss();
            }
        }
    };

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_interactive_video_record_answer_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            initView();
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        initBroadCast();//初始化广播
        initBroadCast2();

        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Re-applies the immersive full-screen flags on each system UI visibility change, so bars
        // that reappear are hidden again.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
        // MATCH_PARENT in both directions plus zero decor padding makes the dialog fill the
        // screen.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(lp);

        text_title = (TextView) dialog.findViewById(R.id.text_title);
        img_record = (ImageView) dialog.findViewById(R.id.img_interactive_video_record);
        text_time = (TextView) dialog.findViewById(R.id.text_interactive_video_time);
        img_stop = (ImageView) dialog.findViewById(R.id.img_interactive_video_stop);


        text_title.setText(mTitle);

        img_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only after at least 3 seconds of the 20-second countdown, since 20000 -
                // 17000 = 3000 ms. Earlier taps, including taps before the timer starts, pass the
                // too-short message to T.showLong and keep the prompt open.
                if (lessTime < 17 * 1000) {
                    timer.cancel();
                    listener.onClick(1);
                    dismiss();
                } else {
                    T.showLong(BaseApp.context, "太短了，需要回答3秒以上");
                }
            }
        });

        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stop button only reports 4; it neither cancels the timer nor closes the
                // dialog.
                listener.onClick(4);
            }
        });

    }

    public void dismiss() {
        if (dialog != null) {
            try {
                // Set first so that a later onFinish stays silent. The dialog is dismissed before
                // the receivers are unregistered, so it still closes if unregistering throws, as
                // it does on a second dismiss() call.
                IS_FINISHED = true;
                dialog.dismiss();
                BaseApp.context.unregisterReceiver(receiver);
                BaseApp.context.unregisterReceiver(receiver2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始录音倒计时
     * 结束录音
     */
    BroadcastReceiveForJava receiver;

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.play.video.recordanswer.dialog");
        intentFilter.setPriority(999);
        BaseApp.context.registerReceiver(receiver, intentFilter);
    }

    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null)
                return;

            // Any value other than 1, including a missing extra (-1), cancels the countdown and
            // closes the prompt without notifying the listener.
            int startRecord = intent.getIntExtra("startRecord", -1);
            if (startRecord == 1) {
                timer.start();
            } else {
                timer.cancel();
                dismiss();
            }
        }
    }

    /**
     * 关闭本界面的广播
     */
    BroadcastReceiveForJava2 receiver2;

    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        // CommonDialogInteractiveVideoStop listens for the same action string, so one broadcast
        // with closeDialog=1 closes both dialogs when both are open.
        IntentFilter intentFilter2 = new IntentFilter("com.sylario.app.widget.view.play.video.stoptoast.dialog");
        intentFilter2.setPriority(999);
        BaseApp.context.registerReceiver(receiver2, intentFilter2);
    }

    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // Like dismiss(), this path cancels the timer and sets IS_FINISHED.
            int closeDialog = intent.getIntExtra("closeDialog", -1);
            if (closeDialog == 1) {
                timer.cancel();
                IS_FINISHED = true;
                try {
                    if (dialog != null) {
                        // The listener is not called on this path.
                        BaseApp.context.unregisterReceiver(receiver);
                        BaseApp.context.unregisterReceiver(receiver2);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
