/*
 * Shows a two-button confirm over the last tracked activity, which back key and outside touch
 * cannot close, and keeps an app-wide receiver registered for as long as it is open. initView
 * registers the receiver before reading views, and dismiss both unregisters it and closes the
 * dialog, so each exit (either button or a broadcast with closeDialog 1) goes through dismiss.
 * Buttons dismiss first and then report their index; empty button texts keep the labels of the
 * layout.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

/**
 * Confirm asked while an answer is being recorded ("正在回答，是否退出？"). The listener hears 0 for
 * the cancel button (exit) and 1 for the OK button (go on). When the recording ends first, the
 * stop-toast broadcast closes it without a result.
 */
public class CommonDialogStopToast {

    /**
     * Static: each showTsDialog replaces it, so dismiss closes the latest dialog of this class.
     */
    public static Dialog dialog;

    // 按钮点击回调
    public interface DialogListener {
        void onClick(int position);//0-cancel,1-ok
    }

    private String mContent = "";
    private String mCancel = "";
    private String mOk = "";
    private TextView text_content, text_btn_cancel, text_btn_ok;
    private DialogListener listener;

    public CommonDialogStopToast(String mContent, String mCancel, String mOk, DialogListener listener) {
        // Texts must be non-null, since initView calls isEmpty on mCancel and mOk.
        this.mContent = mContent;
        this.mCancel = mCancel;
        this.mOk = mOk;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_stop_toast_layout);
        // Not cancelable, so only the two buttons or the broadcast can close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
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
        // Registered before the views are read, so it already listens when show() runs.
        initBroadCast();
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_content.setText(mContent);
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        }
        if (!mOk.isEmpty()) {
            text_btn_ok.setText(mOk);
        }
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(0);
            }
        });
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(1);
            }
        });
    }

    public void dismiss() {
        try {
            // Cleared after unregistering, so a second dismiss (a button after the broadcast, say)
            // skips it; an unregister of a receiver not registered throws
            // IllegalArgumentException, which the catch logs.
            if (receiver != null) {
                BaseApp.context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    BroadcastReceiveForJava receiver = null;

    private void initBroadCast() {
        receiver = new BroadcastReceiveForJava();
        IntentFilter intentFilter = new IntentFilter("com.sylario.app.widget.view.play.video.stoptoast.dialog");
        // Priority 999 matters only for ordered broadcasts, where this receiver runs ahead of
        // lower-priority ones.
        intentFilter.setPriority(999);
        BaseApp.context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 关闭本界面的广播
     */
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            // closeDialog defaults to -1 when absent, so only an explicit 1 closes the dialog;
            // this path never calls the listener.
            if (intent.getIntExtra("closeDialog", -1) == 1) {
                dismiss();
            }
        }
    }
}
