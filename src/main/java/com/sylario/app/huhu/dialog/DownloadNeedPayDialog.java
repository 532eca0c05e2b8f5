package com.sylario.app.huhu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;

import java.util.HashMap;

/**
 * Download refused for a paid album: only buying it allows the download. "去购买" opens
 * PayStoryActivity for the album.
 */
public class DownloadNeedPayDialog {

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
            text_content.setText("购买专辑后才能下载哦");
            text_btn_pay.setText("去购买");
            text_btn_vip.setVisibility(View.GONE);
            text_btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    gotoPayStoryActivity(cate);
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

    /**
     * Opens the purchase of the album. PayStoryActivity reads the album from Data under
     * "PayStoryActivity-cate"; a story map is first replaced by its album, loaded by cate_id.
     */
    static void gotoPayStoryActivity(HashMap<String, Object> cate) {
        if (cate == null) {
            return;
        }
        if (cate.get("cate_id") != null && !cate.get("cate_id").toString().isEmpty()) {
            String isvideo = cate.get("isvideo") == null ? "0" : cate.get("isvideo").toString();
            new StoryModel(BaseApp.context).loadCate(cate.get("cate_id").toString(), isvideo, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    HashMap<String, Object> album = (HashMap<String, Object>) event.getmObj1();
                    if (album != null) {
                        startPayStoryActivity(album);
                    }
                }

                @Override
                public void onException(String msg) {
                }
            });
        } else {
            startPayStoryActivity(cate);
        }
    }

    private static void startPayStoryActivity(HashMap<String, Object> album) {
        Activity activity = ActivityManager.getAppManager().getLastActivity();
        Data.putData("PayStoryActivity-cate", album);
        activity.startActivity(new Intent(activity, PayStoryActivity.class));
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
