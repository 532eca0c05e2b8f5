/*
 * Shows a non-cancelable pause panel for an interactive video with exit, restart and play buttons,
 * and closes it when a specific app-wide broadcast arrives. showTsDialog builds the dialog and
 * calls initView, which registers the broadcast receiver on BaseApp.context before it wires the
 * buttons. Each button reports its code to DialogListener and then calls dismiss(), which
 * unregisters that receiver and closes the dialog held in the static field.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class CommonDialogInteractiveVideoStop {

    /**
     * Shared by all instances: a new showTsDialog call overwrites it, so dismiss() on any instance
     * closes the latest dialog.
     */
    public static Dialog dialog;
    private ImageView img_exit, img_start_again, img_play;

    private DialogListener listener;

    public interface DialogListener {
        /**
         * Receives 0 for exit, 1 for start again and 2 for play.
         */
        public void onClick(int type);
    }

    public CommonDialogInteractiveVideoStop(DialogListener listener) {
        this.listener = listener;
    }

    public void showTsDialog() {

        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_interactive_video_stop_layout);
        // With both set to false, the panel closes only through a button or the close broadcast.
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

        // The receiver is registered before the views are looked up, so it is live as soon as
        // initView starts; dismiss() is the only place that unregisters it.
        initBroadCast2();

        img_exit = (ImageView) dialog.findViewById(R.id.img_interactive_video_exit);
        img_start_again = (ImageView) dialog.findViewById(R.id.img_interactive_video_start_again);
        img_play = (ImageView) dialog.findViewById(R.id.img_interactive_video_play);


        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
                dismiss();
            }
        });

        img_start_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                dismiss();
            }
        });

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(2);
                dismiss();
            }
        });


    }

    public void dismiss() {

        try {
            if (dialog != null) {
                BaseApp.context.unregisterReceiver(receiver2);
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiveForJava2 receiver2 = null;
    private void initBroadCast2() {
        receiver2 = new BroadcastReceiveForJava2();
        IntentFilter intentFilter2 = new IntentFilter("com.sylario.app.widget.view.play.video.stoptoast.dialog");
        // Priority only orders delivery among receivers of ordered broadcasts.
        // CommonDialogRecordAnswer registers for the same action string, so one broadcast can
        // close both dialogs.
        intentFilter2.setPriority(999);
        BaseApp.context.registerReceiver(receiver2, intentFilter2);
    }

    /**
     * 关闭本界面的广播
     */
    class BroadcastReceiveForJava2 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            // Only an extra equal to 1 closes the dialog; a missing extra reads as -1 and is
            // ignored.
            int closeDialog = intent.getIntExtra("closeDialog", -1);
            if (closeDialog == 1) {

                dismiss();
            }
        }
    }

}
