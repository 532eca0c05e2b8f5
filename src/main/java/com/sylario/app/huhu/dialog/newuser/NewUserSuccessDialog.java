/*
 * Shows one new-user notice over the last activity: the text saved in the session under msgKey, or
 * defaultText when that value is empty, above a "知道了" button. Subclasses only pick the key and the
 * default. Unlike the other dialogs here, the Dialog is an instance field, so each notice closes
 * only itself.
 */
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
 * A new-user notice (dialog_new_user_success_layout): the text NewUserReceiveVipDialog stored under
 * msgKey from the gift claim, or defaultText when there is none, and a "知道了" button.
 */
class NewUserSuccessDialog {

    private final String msgKey;
    private final String defaultText;
    private Dialog dialog;

    NewUserSuccessDialog(String msgKey, String defaultText) {
        this.msgKey = msgKey;
        this.defaultText = defaultText;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_new_user_success_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            TextView text_content = (TextView) dialog.findViewById(R.id.text_content);
            TextView text_btn = (TextView) dialog.findViewById(R.id.text_btn);
            ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
            String msg = SessionUtil.getValueString(msgKey);
            // An empty stored string falls back to defaultText; for NewUserReceivedVipDialog that
            // is "领取成功".
            text_content.setText(msg.isEmpty() ? defaultText : msg);
            text_btn.setText("知道了");
            // One listener serves both the button and the close icon, so each of them simply
            // dismisses, with no callback.
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            };
            text_btn.setOnClickListener(close);
            img_close.setOnClickListener(close);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            // A missing view id is logged and leaves the dialog hidden.
            L.e(e.getMessage());
        }
    }
}
