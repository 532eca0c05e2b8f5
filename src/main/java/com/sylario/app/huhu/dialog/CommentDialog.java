/*
 * Builds and shows a two-button rating request on the given context. showTsDialog creates the
 * dialog, initView fills its texts and binds the buttons, and both buttons close it through
 * dismiss. Only the rate button also sets the local rating flag, reports the rating to the server
 * with its result ignored, and then opens the market page. The dialog sits in a static field, so
 * dismiss closes the most recently shown one.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.HuHuPayModel;

/**
 * Rating request shown after a successful VIP payment while the user has not rated the app yet
 * (SessionUtil.getRate() false). "去评价" opens the app's page in the market and records the rating
 * locally and on the server (updateRate), so the request is not shown again.
 */
public class CommentDialog {

    /**
     * Static and shared by all instances: each showTsDialog replaces it, so dismiss on any
     * instance closes the latest dialog created here.
     */
    public static Dialog dialog;
    private Context context;
    private TextView text_content;
    private TextView text_btn_cancel, text_btn_ok;

    public CommentDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {
        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_comment_layout);
        dialog.setCancelable(true);
        // Back key and outside touch close it like 下次再说, leaving the rate flag unset, so the
        // request can be shown again.
        dialog.setCanceledOnTouchOutside(true);
        try {
            // initView runs inside the try, so a view id missing from the layout (a null TextView)
            // is logged and show() is skipped.
            initView();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    private void initView() {
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_content.setText("喜欢我们的节目吗？给我们一个好评吧");
        text_btn_cancel.setText("下次再说");
        text_btn_ok.setText("去评价");
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Set before the server call and whatever its outcome; both callbacks are empty,
                // so a failed updateRate is not retried here.
                SessionUtil.setRate(true);
                new HuHuPayModel(context).updateRate(new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {
                    }

                    @Override
                    public void onException(String msg) {
                    }
                });
                gotoMarket();
            }
        });
    }

    private void gotoMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            // NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Reached for example by ActivityNotFoundException when no installed app handles
            // market: links; the user gets a toast instead.
            L.e(e.getMessage());
            T.showShort(context, "您还没有安装应用市场");
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
