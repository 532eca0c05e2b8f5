/*
 * Prompts for a VIP purchase: users without a sign get the login dialog, others hear a sound and
 * see a two-button dialog. Any button press releases the player. If BaseApp.RESTART_STORY_PLAYER
 * is set, the press also posts SERVICE_MUSIC_START on EventBus and moves that flag over to
 * SHOULD_RESTART_STORY_PLAYER. Only code 1 logs a click and opens VIPActivity.
 */
package com.sylario.app.huhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.VIPActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转到购买VIP的提示
 */
public class PayVipDialog {

    private Context context;
    private MediaPlayer mediaPlayer;

    public static Dialog dialog;

    public PayVipDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog() {

        if (BaseApp.getSign().equals("")) {
            new LoginDialog(ActivityManager.getAppManager().getLastActivity())
                    .showTsDialog("listen_trigger_login");
        } else {

            // The player is kept in a field so the button callback can release it; each call
            // creates a new one.
            mediaPlayer = MediaPlayer.create(context, R.raw.music_buy);
            mediaPlayer.start();
            CommonDialogTypeOne commonDialogTypeOne = new CommonDialogTypeOne(context, "提示",
                    "开通VIP畅听所有节目", "关闭", "去开通", false,
                    new CommonDialogTypeOne.DialogListener() {
                        @Override
                        public void onClick(int code) {
                            // Release happens on either button, before the code check, so the
                            // sound is freed whether or not the user goes on to buy.
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            // The flag is cleared right after posting, so one set flag yields one
                            // start event, and SHOULD_RESTART_STORY_PLAYER is set to true in its
                            // place.
                            if (BaseApp.RESTART_STORY_PLAYER) {
                                EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_START"));
                                BaseApp.RESTART_STORY_PLAYER = false;
                                BaseApp.SHOULD_RESTART_STORY_PLAYER = true;
                            }
                            if (code == 1) {
                                ClickActionUtils.newClickAction("100059",
                                        "100017");
                                Intent contactIntent = new Intent(ActivityManager.getAppManager().getLastActivity(),
                                        VIPActivity.class);
                                ActivityManager.getAppManager().getLastActivity().startActivity(contactIntent);
                            }

                        }

                    });
            commonDialogTypeOne.showTsDialog();
            ClickActionUtils.newClickAction(
                    "100058",
                    "100017"
            );
        }

    }


}
