/*
 * Shows a read-only text sheet pinned to the bottom of the screen, full width and 39/50 of the
 * screen tall, with a title, a body and a single button that closes it. showTsDialog creates the
 * dialog, initView sizes the window and fills the views, and dismiss closes it. Touching outside
 * does not close it, but the back key still does. The dialog is kept in a static field shared by
 * all instances.
 */
package com.sylario.app.huhu.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;

public class CommonDialogTypeWebView {

    private String mTitle;
    private String mContent;

    private Context mContext;

    public CommonDialogTypeWebView(Context context, String title, String content) {
        this.mContext = context;
        this.mContent = content;
        this.mTitle = title;
    }


    /**
     * 提示窗口弹出
     */
    public static Dialog dialog;

    /**
     * 弹出提示窗
     */
    public void showTsDialog() {
        dialog = new Dialog(mContext, R.style.MyDialog4);
        dialog.setContentView(R.layout.dialog_webview_content_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        try {
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }


    private TextView text_title;
    private TextView text_content;
    private TextView text_btn_ok;

    private void initView() {
        WindowManager.LayoutParams mWindowAttr = dialog.getWindow().getAttributes();
        mWindowAttr.gravity = Gravity.BOTTOM;
        mWindowAttr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Multiplies before dividing so integer division loses little. For example, a 2000 px
        // screen gives 2000 * 39 / 50 = 1560 px.
        mWindowAttr.height = ScreenUtils.getScreenHeight(mContext) * 39 / 50;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setAttributes(mWindowAttr);
        text_title = dialog.findViewById(R.id.text_title);
        text_content = dialog.findViewById(R.id.text_content);
        text_btn_ok = dialog.findViewById(R.id.text_btn_ok);
        text_title.setText(mTitle);
        text_content.setText(mContent);

        // There is no callback here; the button only closes the dialog.
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }


}
