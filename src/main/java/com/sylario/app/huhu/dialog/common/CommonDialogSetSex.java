/*
 * Shows a bottom sheet with two choice rows and a cancel row, built on the context passed in
 * rather than the last activity. It reports 1 for the first choice and 2 for the second. The
 * cancel row, taps on the root layout, back presses and outside taps close it without calling the
 * listener. The dialog is held statically, so dismiss closes the one shown last.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

public class CommonDialogSetSex {

    public static Dialog dialog;
    // 按钮点击回调
    public interface DialogListener {
        void onClick(int cla);//1-boy,2-girl
    }
    private Context mContext;
    private TextView text_boy, text_girl,text_cancel;
    private DialogListener listener;
    private RelativeLayout layout_dialog;
    private String title1;
    private String title2;
    private String cancel;

    public CommonDialogSetSex(Context context, String title1, String title2, String cancel, DialogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.title1 = title1;
        this.title2 = title2;
        this.cancel = cancel;
    }

    public void showTsDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog4);
        dialog.setContentView(R.layout.dialog_set_sex_layout);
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
        // Pins the window to the bottom edge at full width and removes the decor view's padding so
        // the sheet spans the screen. These attributes are applied before show.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(params);
        layout_dialog = (RelativeLayout) dialog.findViewById(R.id.layout_dialog);
        text_boy = (TextView) dialog.findViewById(R.id.text_boy);
        text_boy.setText(title1);
        text_girl = (TextView) dialog.findViewById(R.id.text_girl);
        text_girl.setText(title2);
        text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
        text_cancel.setText(cancel);
        // The choice is reported before dismissing, so the listener runs while the sheet is still
        // open.
        text_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
                dismiss();
            }
        });
        text_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(2);
                dismiss();
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the root layout that no row handles close the sheet the same way the cancel row
        // does.
        layout_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
