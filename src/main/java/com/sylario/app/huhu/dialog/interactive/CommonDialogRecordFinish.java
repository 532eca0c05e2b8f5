/*
 * Offers replay, re-record and finish choices after a voice recording, with a play button that
 * toggles local playback of the file path from SessionUtil. Re-record and finish close the dialog
 * and then report to DialogListener. The play button flips IS_PLAYING, swaps the label and icon,
 * and starts or stops a MediaPlayer kept in the shared BaseApp.mMediaPlayer field. When playback
 * completes on its own, the completion listener runs the same toggle, which returns the button to
 * its play state and releases the player.
 */
package com.sylario.app.huhu.dialog.interactive;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;

import java.io.IOException;

public class CommonDialogRecordFinish {
    /**
     * Static and shared by all instances, so dismiss() on any instance acts on the latest dialog.
     */
    public static Dialog dialog;
    private ImageView img_record_again, img_record_finish, img_record_play;
    private TextView text_play;

    private boolean IS_PLAYING = false;


    private DialogListener listener;

    public interface DialogListener {
        /**
         * Receives 0 for record again, 1 for finish, and 2 after each play/pause toggle in either
         * direction.
         */
        public void onClick(int type);
    }

    public CommonDialogRecordFinish(DialogListener listener) {
        this.listener = listener;
    }

    public void showTsDialog() {
        dialog = new Dialog(ActivityManager.getAppManager().getLastActivity(), R.style.MyDialog1);
        dialog.setContentView(R.layout.dialog_interactive_video_record_finish_layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        try {
            initView();
            if (null != dialog && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }

    }

    private void initView() {
        text_play = (TextView) dialog.findViewById(R.id.text_interactive_video_record_play);
        img_record_again = (ImageView) dialog.findViewById(R.id.img_interactive_video_record_again);
        img_record_finish = (ImageView) dialog.findViewById(R.id.img_interactive_video_record_finish);
        img_record_play = (ImageView) dialog.findViewById(R.id.img_interactive_video_record_play);

        img_record_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the play button, these handlers close the dialog before calling the
                // listener.
                dismiss();
                listener.onClick(0);
            }
        });

        img_record_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(1);
            }
        });

        img_record_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPlayStatus();
                listener.onClick(2);
            }
        });


    }

    private void initPlayStatus() {

        // IS_PLAYING decides the direction. When it is true, a tap stops and releases the player
        // and shows the play label; when it is false, a tap creates a new player and shows the
        // pause label.
        if (IS_PLAYING) {
            IS_PLAYING = false;
            text_play.setText("播放");
            img_record_play.setImageResource(R.mipmap.interactive_video_play_record_play);
            stopPlay();
        } else {
            IS_PLAYING = true;
            text_play.setText("暂停");
            img_record_play.setImageResource(R.mipmap.interactive_video_play_record_stop);
            initPlayRecord();
        }

    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放录音
     */
    private void initPlayRecord() {
        String url = SessionUtil.getVoiceRecordLocalUrl();
        L.i("--------------------->url=" + url);
        // An empty path returns before any player is created.
        if (url.isEmpty()) {
            return;
        }
        BaseApp.mMediaPlayer = new MediaPlayer();
        try {
            // prepareAsync returns at once, and playback starts only in onPrepared.
            BaseApp.mMediaPlayer.setDataSource(url);
                /*多媒体文件初始化预备播放(异步)*/
            BaseApp.mMediaPlayer.prepareAsync();
                /*注册prepare监听事件*/
            BaseApp.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    BaseApp.mMediaPlayer.start();
                }
            });

            BaseApp.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // IS_PLAYING is still true here, so the toggle stops, releases and clears the
                    // player and resets the label to play.
                    initPlayStatus();
                }
            });


        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }


    private void stopPlay() {
        if (BaseApp.mMediaPlayer != null) {

            try {
                // stop() runs in its own try because MediaPlayer throws IllegalStateException when
                // stopped in an invalid state, such as before preparation has finished. release()
                // and clearing the field still run.
                BaseApp.mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseApp.mMediaPlayer.release();
            BaseApp.mMediaPlayer = null;
        }
    }

}
