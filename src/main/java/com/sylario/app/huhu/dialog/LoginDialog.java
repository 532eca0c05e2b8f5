/*
 * Prompts the user to log in. It records the given click-action event, plays the raw login sound
 * through the shared BaseApp.mMediaPlayer, and shows a CommonDialogTypeOne with a single "立即登录"
 * button. Any button callback stops and releases the shared player. Index 1 also opens
 * WXLoginActivity from the activity ActivityManager reports last and sets
 * BaseApp.SHOULD_RESTART_PLAY_MUSIC.
 */
package com.sylario.app.huhu.dialog;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.login.WXLoginActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;

public class LoginDialog {
    private Context context;

    public LoginDialog(Context context) {
        this.context = context;
    }

    public void showTsDialog(String clickaction) {
        initPlay();
        ClickActionUtils.clickAction(clickaction);
        CommonDialogTypeOne dialog = new CommonDialogTypeOne(context, "提示", "请先登录哦~", "",
                "立即登录", true, new CommonDialogTypeOne.DialogListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    Intent intent = new Intent(ActivityManager.getAppManager().getLastActivity(), WXLoginActivity.class);
                    ActivityManager.getAppManager().getLastActivity().startActivity(intent);
                    // The flag is raised only when the user goes on to log in, not when the prompt
                    // is closed.
                    BaseApp.SHOULD_RESTART_PLAY_MUSIC = true;
                }
                stopPlay();
            }
        });
        dialog.showTsDialog();
    }

    private void initPlay() {
        // A player that is still playing is stopped and released first, then the shared reference
        // is replaced with the login sound.
        if (BaseApp.mMediaPlayer != null && BaseApp.mMediaPlayer.isPlaying()) {
            stopPlay();
        }
        BaseApp.mMediaPlayer = MediaPlayer.create(context, R.raw.music_login);
        BaseApp.mMediaPlayer.start();
    }

    private void stopPlay() {
        if (BaseApp.mMediaPlayer != null) {
            // stop can throw IllegalStateException in some player states; catching it ensures
            // release and nulling still run.
            try {
                BaseApp.mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseApp.mMediaPlayer.release();
            BaseApp.mMediaPlayer = null;
        }
    }
}
