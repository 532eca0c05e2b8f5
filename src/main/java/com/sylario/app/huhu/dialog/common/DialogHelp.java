/*
 * Shows a help dialog with a title, two tappable content lines and cancel/OK buttons, and reports
 * each tap to DialogListener as a type code: 0 for cancel, 1 for OK, 2 for the first line and 3
 * for the second line. showTsDialog creates the dialog, then initView fills and wires the views
 * before the dialog is shown. Taps on the content lines only notify the listener and leave the
 * dialog open. The two buttons notify the listener and then close the dialog. Cancel also empties
 * the app-wide BaseApp.CLICK_SB buffer, and the dialog itself sits in a static field shared by all
 * instances.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class DialogHelp {
    private DialogListener listener;
    private String HH_WEI_XIN = "1";
    private String HH_PHONE_NUMBER = "2";

    private String mTitle = "";
    private String mContent = "";
    private String mContent2 = "";
    private String mCancel = "";
    private String mOk = "";

    private boolean HIDE_CANCEL = false;

    private Context mContext;

    /**
     * Leaves content2 and both labels empty and HIDE_CANCEL false. As a result, the second line
     * shows nothing and both buttons keep the layout's text.
     */
    public DialogHelp(Context context, String title, String content, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mTitle = title;
        this.mContent = content;
    }


    /**
     * Every string passed in must be non-null. A null cancel or ok throws inside initView, and
     * showTsDialog then logs the error without showing the dialog.
     */
    public DialogHelp(Context context, String title, String content, String content2, String cancel,
                      String ok,boolean hide_cancel, DialogListener listener) {
        this.mContext = context;
        this.mContent2 = content2;
        this.mTitle = title;
        this.mContent = content;

        this.mCancel = cancel;
        this.mOk = ok;
        this.HIDE_CANCEL = hide_cancel;
        this.listener = listener;

    }


    /**
     * 提示窗口弹出
     */
    public static Dialog dialog;

    /**
     * 弹出提示窗
     */
    public void showTsDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_help_layout);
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


    private TextView text_btn_cancel;
    private TextView text_btn_ok;
    private TextView text_title;
    private TextView text_content;
    private TextView text_content_2;

    private void initView() {
        text_btn_cancel = dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = dialog.findViewById(R.id.text_btn_ok);
        text_title = dialog.findViewById(R.id.text_title);
        text_content = dialog.findViewById(R.id.text_content);
        text_content_2 = dialog.findViewById(R.id.text_content_2);
        text_title.setText(mTitle);
        text_content.setText(mContent);
        text_content_2.setText(mContent2);

        // Content taps do not dismiss, so the listener may get types 2 and 3 any number of times
        // while the dialog stays open.
        text_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(2);
            }
        });
        text_content_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(3);
            }
        });

        // The fallback label 关闭 is set only when no cancel text was given and HIDE_CANCEL is true.
        // In every other case the layout's text stays.
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        } else {
            if (HIDE_CANCEL){
                text_btn_cancel.setText("关闭");
            }
        }

        if (!mOk.isEmpty()) {
            text_btn_ok.setText(mOk);
        }


        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the buffer is cleared, so it can still read what
                // CLICK_SB held.
                listener.onClick(0);
                BaseApp.CLICK_SB.setLength(0);
                dismiss();
            }
        });

        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                dismiss();
            }
        });
    }


    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public interface DialogListener {
        void onClick(int type);

    }

}
