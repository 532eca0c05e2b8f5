/*
 * Shows a centered, wrap-content dialog whose button asks VIPActivity.shotBitmap to save a capture
 * of the dialog. On success it records a "save_qr_code" click event, toasts success and closes. On
 * failure it toasts a request to screenshot manually and leaves the dialog open so the user can
 * retry. The Dialog is held in a static field that each showTsDialog call replaces.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;

public class FocusPublicNumberDialog {
    public static Dialog dialog = null;
    private TextView text_btn;
    private Context context;

    public FocusPublicNumberDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_focus_public_number);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Forces center gravity and wrap-content size, and clears the decor view's padding so the
        // layout is not inset by the theme's window padding.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(lp);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture is taken from this dialog, so it must still be showing; it is
                // dismissed only after the save succeeds.
                if (VIPActivity.shotBitmap(dialog)) {
                    submitTag();
                    T.showShort(context, "图片保存成功");
                    dismiss();
                } else {
                    T.showShort(context, "图片保存失败,请手动截屏");
                }
            }
        });
        // Showing is guarded against a null or already-visible dialog; exceptions are logged
        // rather than thrown to the caller.
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    //埋点
    private void submitTag() {
        // Analytics event identifier sent when the image is saved.
        String event_id = "save_qr_code";
        ClickActionUtils.clickAction(event_id);
    }
}
