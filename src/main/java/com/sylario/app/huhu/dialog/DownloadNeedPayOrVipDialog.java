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

import java.util.HashMap;

/**
 * Download refused for a paid album that VIPs may also download (vip_type "2"): "去购买" opens the
 * album purchase, "开通VIP" opens VIPActivity.
 */
public class DownloadNeedPayOrVipDialog {

    public static Dialog dialog;
    private TextView text_content, text_btn_pay, text_btn_vip;
    private ImageView img_close;

    /**
     * cate is the album map, or a story map (which names its album by cate_id).
     */
    public void showTsDialog(final HashMap<String, Object> cate) {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_download_permission_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            text_content = (TextView) dialog.findViewById(R.id.text_content);
            text_btn_pay = (TextView) dialog.findViewById(R.id.text_btn_pay);
            text_btn_vip = (TextView) dialog.findViewById(R.id.text_btn_vip);
            img_close = (ImageView) dialog.findViewById(R.id.img_close);
            text_content.setText("购买专辑或开通VIP后才能下载哦");
            text_btn_pay.setText("去购买");
            text_btn_vip.setText("开通VIP");
            text_btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    DownloadNeedPayDialog.gotoPayStoryActivity(cate);
                }
            });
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
