package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.YZMModel;

/**
 *当前Activity消失dialog
 *完成回调
 */
public class YuYinYzmDialog {
    public static Dialog dialog;

    public Context context ;

    public YuYinYzmLisenter yuYinYzmLisenter;

    public YuYinYzmDialog(Context context) {
        this.context = context;
    }

    /**
     * 提示框
     */
    public void showTsDialog(final String mobile, final YuYinYzmLisenter yuYinYzmLisenter) {

        this.yuYinYzmLisenter = yuYinYzmLisenter;

        dialog = new Dialog(context, R.style.MyDialog1);//normal
        dialog.setContentView(R.layout.dialog_yuyin_yzm);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // The dialog was just created above, so this check always passes and the dialog is shown
        // before its views are wired.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        TextView text_ok = (TextView) dialog.findViewById(R.id.text_ok);

        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the request is sent; the request's result and
                // errors are ignored, so the dialog closes at once whatever the outcome.
                yuYinYzmLisenter.Click();
                new YZMModel(context).loadYuYinYZM(mobile, new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent event) {}

                    @Override
                    public void onException(String error) {}
                });
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface YuYinYzmLisenter{
        void Click();
    }
}
