package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.YZMModel;

/**
 * Check before an SMS code is sent to a mobile number: the user confirms by hand, then the code is
 * requested from the server (YZMModel.loadLoginYZM). The listener hears 1 when the server accepted
 * the request, 0 when the user closed the check, and -1 when the request failed.
 */
public class CheckAliveDialog {

    public static Dialog dialog;

    // 按钮点击回调
    public interface DialogListener {
        void onClick(int which);//1-sent,0-cancel,-1-failed
    }

    private String mobile;
    private DialogListener listener;
    private TextView text_title, text_content;
    private TextView text_btn_cancel, text_btn_ok;

    public CheckAliveDialog(String mobile, DialogListener listener) {
        this.mobile = mobile;
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_check_alive_layout);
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

    private void initView() {
        text_title = (TextView) dialog.findViewById(R.id.text_title);
        text_content = (TextView) dialog.findViewById(R.id.text_content);
        text_btn_cancel = (TextView) dialog.findViewById(R.id.text_btn_cancel);
        text_btn_ok = (TextView) dialog.findViewById(R.id.text_btn_ok);
        text_title.setText("安全验证");
        text_content.setText("验证码将发送至 " + maskMobile(mobile) + "，请确认");
        text_btn_cancel.setText("取消");
        text_btn_ok.setText("发送验证码");
        text_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(0);
            }
        });
        text_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One request per check: the button stays disabled once pressed.
                text_btn_ok.setClickable(false);
                sendCode();
            }
        });
    }

    private void sendCode() {
        new YZMModel(BaseApp.context).loadLoginYZM(mobile, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // A non-empty text is the server's reason for not sending a new code.
                String msg = event.getmMsg() == null ? "" : event.getmMsg();
                T.showShort(BaseApp.context, msg.isEmpty() ? "验证码已发送" : msg);
                dismiss();
                listener.onClick(1);
            }

            @Override
            public void onException(String msg) {
                dismiss();
                listener.onClick(-1);
            }
        });
    }

    /**
     * "13812345678" becomes "138****5678"; numbers shorter than 7 digits are shown as given.
     */
    private String maskMobile(String number) {
        if (number == null || number.length() < 7) {
            return number == null ? "" : number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    // 关闭对话框
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
