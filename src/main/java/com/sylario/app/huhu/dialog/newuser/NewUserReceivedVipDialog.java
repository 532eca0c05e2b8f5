package com.sylario.app.huhu.dialog.newuser;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

/**
 * Success notice after the new-user VIP gift was claimed. The text is the server's msg1 of the
 * claim, stored by NewUserReceiveVipDialog as "newUserGetVipSuccessMsg".
 */
public class NewUserReceivedVipDialog {

    public static Dialog dialog;
    private TextView text_content, text_btn;
    private ImageView img_close;

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_success_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            text_content = (TextView) dialog.findViewById(R.id.text_content);
            text_btn = (TextView) dialog.findViewById(R.id.text_btn);
            img_close = (ImageView) dialog.findViewById(R.id.img_close);
            String msg = SessionUtil.getValueString("newUserGetVipSuccessMsg");
            text_content.setText(msg.isEmpty() ? "领取成功" : msg);
            text_btn.setText("知道了");
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            text_btn.setOnClickListener(close);
            img_close.setOnClickListener(close);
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
}
