package com.sylario.app.huhu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.VIPActivity;

/**
 * Download refused for a free or VIP album (vip_type "0" or "3") to a user who is not VIP: only VIPs
 * may download it. "开通VIP" opens VIPActivity.
 */
public class DownloadFreeOrVipDialog {

    public static Dialog dialog;
    private TextView text_content, text_btn_pay, text_btn_vip;
    private ImageView img_close;

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_download_permission_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            text_content = (TextView) dialog.findViewById(R.id.text_content);
            text_btn_pay = (TextView) dialog.findViewById(R.id.text_btn_pay);
            text_btn_vip = (TextView) dialog.findViewById(R.id.text_btn_vip);
            img_close = (ImageView) dialog.findViewById(R.id.img_close);
            text_content.setText("开通VIP即可下载全部节目");
            text_btn_pay.setVisibility(View.GONE);
            text_btn_vip.setText("开通VIP");
            text_btn_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Activity activity = ActivityManager.getAppManager().getLastActivity();
                    activity.startActivity(new Intent(activity, VIPActivity.class));
                }
            });
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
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
