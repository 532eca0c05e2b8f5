/*
 * Shows a message with a cancel and a confirm button in a cancelable dialog on the most recent
 * activity, and reports 0 or 1 to a DialogListener. When the confirm label equals toQA, a
 * four-second countdown writes the seconds left on the confirm button. It then confirms by itself
 * unless IS_CLOSED was set by the confirm button or by a dismissal. Unlike CommonDialogGetND, the
 * cancel button always shows, and the dismiss listener is installed only in the countdown case.
 * The dialog is held statically, so dismiss acts on the one shown last.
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

public class CommonDialogNoTitle {

    public static Dialog dialog;

    // 无标题按钮通知
    public interface DialogListener {
        void onClick(int cla);//0-cancel,1-ok
    }

    private String mContent = "";
    private String mCancel = "";
    private String mOk = "";
    private TextView text_btn_cancel, text_btn_ok;
    private TextView text_content;
    private DialogListener listener;
    /**
     * Read only by the timer's onFinish. It is set by the confirm button and, when the countdown
     * runs, by any dismissal.
     */
    private boolean IS_CLOSED = false;

    private String toQA = "进入问答环节";

    public CommonDialogNoTitle(String mContent, String mCancel, String mOk,
                               DialogListener listener) {
        this.mContent = mContent;
        this.mCancel = mCancel;
        this.mOk = mOk;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_pay_interactive_video_layout);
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
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_content.setText(mContent);
        // An empty cancel label falls back to the fixed close text instead of hiding the button.
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        } else {
            text_btn_cancel.setText("关闭");
        }
        if (!mOk.isEmpty()) {
            // The label starts at "(3)" before the first tick. Each tick rewrites it with the
            // whole seconds left, so 1999 ms shows "(1)".
            if (mOk.equals(toQA)) {
                text_btn_ok.setText(mOk + "(3)");
            } else {
                text_btn_ok.setText(mOk);
            }
        }
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss before notifying, so a dialog the listener opens stays open.
                dismiss();
                listener.onClick(0);
            }
        });
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IS_CLOSED = true;
                dismiss();
                listener.onClick(1);
            }
        });
        // Without this listener, a back press or outside tap would leave IS_CLOSED false, and the
        // timer would still report 1 after the dialog is gone.
        if (mOk.equals(toQA)) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    IS_CLOSED = true;
                }
            });
            CountDownTimer countDownTimer = new CountDownTimer(4000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (text_btn_ok != null) {
                        text_btn_ok.setText(mOk + "(" + millisUntilFinished / 1000 + ")");
                    }
                }

                @Override
                public void onFinish() {
                    // Confirms automatically when time runs out, unless the dialog was already closed.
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
