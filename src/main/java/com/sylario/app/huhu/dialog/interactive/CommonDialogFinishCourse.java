/*
 * Builds and shows a cancelable prompt with a title, a body, up to two buttons and a close icon,
 * and reports which control was tapped through DialogListener. The constructor only stores the
 * strings and the listener. showTsDialog creates the dialog on the activity returned by
 * ActivityManager, initView binds the views and click handlers, and then the dialog is shown.
 * Every handler calls the listener first and then dismiss(), which closes whichever dialog the
 * static field currently holds.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

public class CommonDialogFinishCourse {
    /**
     * Static, so all instances share it: each showTsDialog call overwrites it, and dismiss() on
     * any instance closes the most recently created dialog.
     */
    public static Dialog dialog;
    private TextView text_btn_cancel, text_btn_ok;
    private TextView text_title, text_content;
    private ImageView img_close;
    private String mContent = "";
    private String mTitle = "";
    private String mCancel = "";
    private String mOk = "";


    private DialogListener listener;

    public interface DialogListener {
        /**
         * Receives 0 for the close icon, 1 for the cancel button and 2 for the ok button.
         */
        public void onClick(int type);
    }

    public CommonDialogFinishCourse(String title, String content, String cancel, String ok, DialogListener listener) {
        this.mTitle = title;
        this.mContent = content;
        this.mCancel = cancel;
        this.mOk = ok;
        this.listener = listener;
    }

    public void showTsDialog() {

        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_get_nd_interactive_video_layout);
        // A back press or an outside touch closes the dialog without calling the listener, because
        // no cancel listener is set.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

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

        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);

        img_close.setVisibility(View.VISIBLE);

        text_title.setText(mTitle);
        text_content.setText(mContent);

        // An empty label keeps the layout's own text. A null label throws here; showTsDialog
        // catches the exception and the dialog is never shown.
        if (!mCancel.isEmpty()) {
            text_btn_cancel.setText(mCancel);
        }
        if (!mOk.isEmpty()) {
            text_btn_ok.setText(mOk);
        }

        // Passing an empty cancel string gives a single-button dialog, while the ok button gets
        // its click handler regardless.
        if (mCancel.isEmpty()) {
            text_btn_cancel.setVisibility(View.GONE);
        } else {
            text_btn_cancel.setVisibility(View.VISIBLE);
            text_btn_cancel.setText(mCancel);
            text_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(1);
                    dismiss();
                }
            });
        }

        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(2);
                dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(0);
                dismiss();
            }
        });

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
