/*
 * Shows a titled confirmation dialog near the top of the window on the given context. It reports 1
 * for confirm, 0 for cancel and -1 whenever the dialog closes. Because the dismiss listener fires
 * on every close, a button press delivers two callbacks: first 0 or 1, then -1. The short
 * constructor leaves the labels empty, so the layout's own button texts stay. The dialog is held
 * statically, so dismiss acts on the one shown last.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class CommonDialogTypeOne {

    public static Dialog dialog;
    // 按钮点击回调
    public interface DialogListener {
        void onClick(int cla);//0-cancel,1-ok,-1-dismiss
    }
    private Context mContext;
    private String mTitle = "";
    private String mContent = "";
    private String mCancel = "";
    private String mOk = "";
    /**
     * Matters only when mCancel is empty. True puts the fixed close text on the cancel button, and
     * the button still shows either way.
     */
    private boolean HIDE_CANCEL = false;
    private TextView text_btn_cancel, text_btn_ok;
    private TextView text_title, text_content;
    private DialogListener listener;

    public CommonDialogTypeOne(Context context, String mTitle, String mContent, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.mTitle = mTitle;
        this.mContent = mContent;
    }

    public CommonDialogTypeOne(Context context, String mTitle, String mContent, String mCancel, String mOk, boolean HIDE_CANCEL, DialogListener listener) {
        this.mContext = context;
        this.mTitle = mTitle;
        this.mContent = mContent;
        this.mCancel = mCancel;
        this.mOk = mOk;
        this.HIDE_CANCEL = HIDE_CANCEL;
        this.listener = listener;
    }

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
            L.e(e.getMessage());
        }
    }

    private void initView() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Top padding of the x150 dimen combined with TOP gravity places the dialog that far below
        // the top edge.
        dialog.getWindow().getDecorView().setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.x150), 0, 0);
        params.gravity = Gravity.TOP;
        dialog.getWindow().setAttributes(params);
        // This also runs for back presses and outside taps, which are the only closes that report
        // -1 without a preceding 0 or 1.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClick(-1);
            }
        });

        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_title.setText(mTitle);
        text_content.setText(mContent);
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        } else {
            if (HIDE_CANCEL) {
                text_btn_cancel.setText("关闭");
            }
        }
        if (!mOk.isEmpty()) {
            text_btn_ok.setText(mOk);
        }
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
                // Cancel also empties the app-wide BaseApp.CLICK_SB builder, while confirm leaves
                // it unchanged.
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

    // 关闭对话框
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
