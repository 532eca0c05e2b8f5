/*
 * Shows a title-and-text dialog over the last activity tracked by ActivityManager, with a close
 * image as its only control. The constructor turns null texts into empty ones, showTsDialog builds
 * the dialog and calls initView to fill and bind it, and the close image dismisses before
 * reporting 0.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

/**
 * Full introduction of an anchor (主播介绍): the name as title and the whole introduction text,
 * which the anchor page shows cut short. The listener hears 0 when the dialog is closed.
 */
public class DialogAnchorIntroduce {

    /**
     * Static: each showTsDialog overwrites it, so dismiss closes the latest dialog of this class.
     */
    public static Dialog dialog;

    // 按钮点击回调
    public interface DialogListener {
        void onClick(int btnIndex);//0-close
    }

    private String mTitle = "";
    private String mIntroduce = "";
    private DialogListener listener;
    private TextView text_title, text_content;
    private ImageView img_close;

    public DialogAnchorIntroduce(String title, String introduce, DialogListener listener) {
        this.mTitle = title == null ? "" : title;
        this.mIntroduce = introduce == null ? "" : introduce;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_anchor_introduce_layout);
        dialog.setCancelable(true);
        // Back key and outside touch also close it, but those paths do not notify the listener;
        // only img_close reports 0.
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
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        img_close = (ImageView) dialog.findViewById(R.id.img_close);
        text_title.setText(mTitle);
        text_content.setText(mIntroduce);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Runs after dismiss and outside any try, so listener must be non-null.
                listener.onClick(0);
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
