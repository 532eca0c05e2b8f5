/*
 * Builds and shows a two-button confirmation dialog that puts the body text in the text_content_14
 * view instead of text_content, and reports which button was tapped through DialogListener. A
 * caller builds it with a title, content and optional button labels, then calls showTsDialog,
 * which creates the dialog, wires the views in initView and shows the window. Each button calls
 * the listener first and then closes the dialog through dismiss. The dialog is kept in a static
 * field shared by every instance of this class, so dismiss closes whichever dialog was shown last.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class CommonDialogTypeText14 {
    private DialogListener listener;


    private String mTitle = "";
    private String mContent = "";
    private String mCancel = "";
    private String mOk = "";

    private Context mContext;

    /**
     * Leaves mCancel and mOk as empty strings, so the cancel button gets the fallback label 关闭 and
     * the OK button keeps the layout's own text.
     */
    public CommonDialogTypeText14(Context context, String title, String content, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mTitle = title;
        this.mContent = content;
    }


    /**
     * A null cancel or ok makes the isEmpty checks in initView throw. showTsDialog catches that
     * and logs it, and the dialog is then not shown.
     */
    public CommonDialogTypeText14(Context context, String title, String content, String cancel,String ok, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mTitle = title;
        this.mContent = content;
        this.mCancel = cancel;
        this.mOk = ok;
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
        dialog.setContentView(R.layout.dialog_clear_my_listen_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // The static field still refers to the unshown dialog after a failure, so a later
            // dismiss call acts on it.
            L.e(e.getMessage());
        }
    }


    private TextView text_btn_cancel;
    private TextView text_btn_ok;
    private TextView text_title;
    private TextView text_content;
    private TextView text_content_14;

    private void initView() {
        text_btn_cancel = dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = dialog.findViewById(R.id.text_btn_ok);
        text_title = dialog.findViewById(R.id.text_title);
        text_content = dialog.findViewById(R.id.text_content);
        text_content.setVisibility(View.GONE);
        text_content_14 = dialog.findViewById(R.id.text_content_14);
        text_content_14.setVisibility(View.VISIBLE);
        text_title.setText(mTitle);
        text_content_14.setText(mContent);
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        } else {
            text_btn_cancel.setText("关闭");
        }

        if (!mOk.isEmpty()) {
            text_btn_ok.setText(mOk);
        }


        // Type 0 means cancel and type 1 means OK. The listener runs before the dialog closes and
        // must not be null, or the click throws.
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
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
