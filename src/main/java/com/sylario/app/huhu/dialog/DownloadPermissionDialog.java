/*
 * Base for the download-refusal dialogs: subclasses pass a message and which of the purchase and
 * VIP buttons to show. showTsDialog builds the dialog over the last tracked activity, hides each
 * button not requested and binds the others; each button and the close image dismiss first. The
 * purchase path resolves the album (loading it through StoryModel when the map carries cate_id),
 * stores it in Data and starts PayStoryActivity from whichever activity is last at that moment.
 */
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
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;

import java.util.HashMap;

/**
 * A refused download (dialog_download_permission_layout): why, and the buttons the album allows.
 * "去购买" opens the purchase of the album, "开通VIP" opens VIPActivity.
 */
class DownloadPermissionDialog {

    /**
     * Per instance, unlike the static fields of the other dialogs; the click handlers below
     * dismiss this one.
     */
    private Dialog dialog;

    /**
     * cate is the album map, or a story map (which names its album by cate_id), bought by "去购买".
     */
    void showTsDialog(String content, final HashMap<String, Object> cate, boolean pay, boolean vip) {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_download_permission_layout);
        // Back key and outside touch close it with no action, same as img_close.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        try {
            TextView text_content = (TextView) dialog.findViewById(R.id.text_content);
            TextView text_btn_pay = (TextView) dialog.findViewById(R.id.text_btn_pay);
            TextView text_btn_vip = (TextView) dialog.findViewById(R.id.text_btn_vip);
            ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
            text_content.setText(content);
            // pay false hides the button with GONE so it takes no space; cate is read only by this
            // button, so it may be null when pay is false.
            if (pay) {
                text_btn_pay.setText("去购买");
                text_btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        gotoPayStoryActivity(cate);
                    }
                });
            } else {
                text_btn_pay.setVisibility(View.GONE);
            }
            if (vip) {
                text_btn_vip.setText("开通VIP");
                text_btn_vip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Looked up again at click time, so VIPActivity is started from whatever
                        // activity is on top then.
                        Activity activity = ActivityManager.getAppManager().getLastActivity();
                        activity.startActivity(new Intent(activity, VIPActivity.class));
                    }
                });
            } else {
                text_btn_vip.setVisibility(View.GONE);
            }
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if (!dialog.isShowing()) {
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
    private static void gotoPayStoryActivity(HashMap<String, Object> cate) {
        if (cate == null) {
            return;
        }
        // Example: a story map with cate_id "12" and isvideo "1" leads to loadCate("12", "1") and
        // the loaded album is opened; a map without cate_id, or with an empty one, is opened as
        // given.
        if (cate.get("cate_id") != null && !cate.get("cate_id").toString().isEmpty()) {
            String isvideo = cate.get("isvideo") == null ? "0" : cate.get("isvideo").toString();
            new StoryModel(BaseApp.context).loadCate(cate.get("cate_id").toString(), isvideo, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent event) {
                    // The album arrives as event.getmObj1(); when it is null nothing opens, and
                    // onException is empty, so a failed load leaves the user where they were.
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
        // Stored before startActivity so the key is already in Data when PayStoryActivity reads
        // it.
        Data.putData("PayStoryActivity-cate", album);
        activity.startActivity(new Intent(activity, PayStoryActivity.class));
    }
}
