/*
 * Shows a sign-in reward dialog. showTsDialog inflates the layout into a new cancelable Dialog
 * stored in the static field, initView fills it from the data map, and the dialog is shown if not
 * already showing. The reward line names the VIP days only when is_get_vip reads as the string
 * true; otherwise it is hidden. dismiss and the close view act on the static dialog, which is the
 * most recently created one.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.Map;

public class NewUserSignInDialog {

    private Context context;


    private TextView sign_in_add_score;
    private TextView sign_in_extra_score;
    private TextView sign_in_img_close;

    public static Dialog dialog;

    public NewUserSignInDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(Map<String, Object> data) {

        dialog = new Dialog(context, R.style.MyDialog1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_sign_in);

        // initView must run after setContentView, because it looks up views inside the dialog's
        // layout.
        initView(data);
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    public void initView(Map<String, Object> data) {

        sign_in_add_score = (TextView) dialog.findViewById(R.id.sign_in_add_score);
        sign_in_extra_score = (TextView) dialog.findViewById(R.id.sign_in_extra_score);
        sign_in_extra_score.setVisibility(View.GONE);

        // A missing key becomes an empty string, so equals never sees null; a Boolean true also
        // passes, since its toString is "true".
        String isGetVip = data.get("is_get_vip") == null ? "" : data.get("is_get_vip").toString();
        if (isGetVip.equals("true")) {
            try {
                // If vip_day is missing, toString throws and is logged, leaving the layout's
                // default text in place.
                sign_in_add_score.setText("恭喜您获得" + data.get("vip_day").toString() + "天VIP");
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        } else {
            sign_in_add_score.setVisibility(View.GONE);
        }

        //关闭
        sign_in_img_close = (TextView) dialog.findViewById(R.id.sign_in_img_close);
        sign_in_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


    //Dialog 消失
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
