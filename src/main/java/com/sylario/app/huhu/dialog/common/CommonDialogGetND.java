/*
 * Shows a title, message and up to two buttons in a cancelable dialog on the most recent activity,
 * and reports the choice to a DialogListener as 0 for cancel or 1 for confirm. When the confirm
 * label equals toQA, a countdown writes the remaining seconds on that button and confirms by
 * itself after about four seconds. IS_CLOSED is set by the confirm button and by every dismissal,
 * and it stops the timer from confirming a dialog that is already gone. The dialog is held
 * statically, so dismiss closes the one shown last.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class CommonDialogGetND {

    public static Dialog dialog;
    // 按钮点击回调
    public interface DialogListener {
        void onClick(int cla);//0-cancel,1-ok
    }

    private String mContent = "";
    private String mTitle = "";
    private String mCancel = "";
    private String mOk = "";
    private TextView text_btn_cancel, text_btn_ok;
    private TextView text_title, text_content;
    private DialogListener listener;
    /**
     * Shared by the confirm handler, the dismiss listener and the timer. Once true, it stays true
     * for this instance.
     */
    private boolean IS_CLOSED = false;

    private String toQA = "进入问答环节";

    public CommonDialogGetND(String mTitle, String mContent, String mCancel, String mOk,
                             DialogListener listener) {
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mCancel = mCancel;
        this.mOk = mOk;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_get_nd_interactive_video_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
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
        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_title.setText(mTitle);
        text_content.setText(mContent);
        // An empty cancel label hides that button further down. An empty confirm label leaves the
        // layout's own text on the confirm button.
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        }
        if (!mOk.isEmpty()) {
            if (mOk.equals(toQA)) {
                // Integer division in onTick drops the remainder, so a tick with 2999 ms left
                // rewrites this starting "(3)" as "(2)".
                text_btn_ok.setText(mOk + "(3)");
            } else {
                text_btn_ok.setText(mOk);
            }
        }
        if (mCancel.isEmpty()) {
            text_btn_cancel.setVisibility(View.GONE);
        } else {
            text_btn_cancel.setVisibility(View.VISIBLE);
            text_btn_cancel.setText(mCancel);
            text_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(0);
                    dismiss();
                }
            });
        }
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                IS_CLOSED = true;
                dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                IS_CLOSED = true;
            }
        });
        // Four seconds with one-second ticks. The timer is neither stored nor cancelled, so it
        // runs to the end even after the dialog closes, and IS_CLOSED alone decides whether
        // onFinish still confirms.
        if (mOk.equals(toQA)) {
            CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (text_btn_ok != null) {
                        text_btn_ok.setText(mOk + "(" + millisUntilFinished / 1000 + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // Confirms with 1 when time runs out, unless the dialog was already closed.
                    if (!IS_CLOSED) {
                        listener.onClick(1);
                        dismiss();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    // 关闭对话框
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
