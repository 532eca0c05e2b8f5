/*
 * Shows a centred, cancelable dialog with a code and a tip text, and a button that saves the
 * dialog as an image. showTsDialog builds a new Dialog on every call and stores it in the static
 * field. The button handler and dismiss both act on that field, so they reach the dialog from the
 * most recent call on any instance. On a successful save the dialog closes with a success toast;
 * on failure it stays open with a toast asking for a manual screenshot.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VIPActivity;

public class VipGetGivtDialog {
    /**
     * Static and shared by all instances, so each showTsDialog call replaces the dialog that
     * dismiss will close.
     */
    public static Dialog dialog;
    private TextView code, tip;
    private TextView text_btn;
    private Context context;

    public VipGetGivtDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String _code, String _tip) {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_vip_get_gift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The dialog window takes the size of its layout content instead of the default width.
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(layoutParams);
        code = (TextView) dialog.findViewById(R.id.vip_get_gift_code);
        tip = (TextView) dialog.findViewById(R.id.vip_get_gift_code_tip);
        code.setText(_code);
        tip.setText(_tip);
        text_btn = (TextView) dialog.findViewById(R.id.text_btn);
        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the static field when clicked, not the dialog that existed
                // when the listener was built.
                if (VIPActivity.shotBitmap(dialog)) {
                    T.show(context, "保存成功,请在手机文件管理下查看", Toast.LENGTH_LONG);
                    dismiss();
                } else {
                    T.show(context, "保存失败,请手动截屏", Toast.LENGTH_LONG);
                }
            }
        });
        try {
            // The dialog was just created, so it is never null or already showing here; any
            // exception from show is only logged.
            if (!(dialog == null || dialog.isShowing())) {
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
}
