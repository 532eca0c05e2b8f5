/*
 * Lists background music samples for diary recording and plays a looping preview in one shared
 * MediaPlayer. Tapping a row whose mp3 contains "http" starts it, stores its id in SessionUtil as
 * the chosen background and rebinds; the highlighted row then broadcasts its name and image so the
 * recording screen shows the choice. Tapping the same row again releases the player, broadcasts
 * the default name and clears the stored id. stopMediaPlayer and pauseMediaPlayer let the host
 * screen stop or pause the preview from outside.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryRecordMusicAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Position of the selected, playing row, or -1 when none is; convert highlights only this row.
     */
    private int currentPosition = -1;
    private MediaPlayer mediaPlayer;

    public VoiceDiaryRecordMusicAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.voice_diary_record_music_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (item == null) {
            return;
        }
        String title = "";      //标题
        String mp3 = "";        //音乐路径
        String url = "";        //图片路径
        String id = "";

        url = item.get("image") == null ? "" : item.get("image").toString();
        helper.setImageUrl(R.id.img_title, url, R.mipmap.default_user_icon, 4);

        title = item.get("name") == null ? "" : item.get("name").toString();
        id = item.get("id") == null ? "" : item.get("id").toString();
        helper.setText(R.id.text_title, title);

        mp3 = item.get("mp3") == null ? "" : item.get("mp3").toString();

        // The broadcast is sent on every bind of the highlighted row, so it can repeat whenever
        // the list rebinds.
        if (currentPosition == position) {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_bg_music_stop);
            helper.setTextColor(R.id.text_title, BaseApp.context.getResources().getColor(R.color.white));
            helper.setBackgroundRes(R.id.text_title, R.drawable.voice_diary_record_music_text_bg);
            //发送广播修改播放界面中的背景音乐
            sendBroadCast(title, item.get("image") == null ? "" : item.get("image").toString());
        } else {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_play);
            helper.setTextColor(R.id.text_title, BaseApp.context.getResources().getColor(R.color.classify_item_text));
            helper.setBackgroundRes(R.id.text_title, R.drawable.voice_diary_record_music_text_bg2);
        }
        //播放样例音乐
        String finalMp = mp3;
        String finalId = id;
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values without "http" are never played.
                if(!finalMp.isEmpty() && finalMp.contains("http")) {
                    //播放音乐
                    initPlayMusic(finalMp, position, finalId);
                    // The rebind comes after initPlayMusic so the new currentPosition is drawn.
                    VoiceDiaryRecordMusicAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 发送广播
     */
    private void sendBroadCast(String title, String url) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.bg.music.name");
        intent.putExtra("name", title);
        intent.putExtra("url", url);
        BaseApp.context.sendBroadcast(intent);
    }

    /**
     * 播放音乐
     */
    private void initPlayMusic(String music, final int position, String id) {
        try {
            // Toggle: tapping position 3 twice finds currentPosition 3 on the second tap and
            // stops; tapping 3 then 5 releases the player for 3 and starts 5.
            if (mediaPlayer != null && currentPosition == position) {
                currentPosition = -1;
                mediaPlayer.release();
                sendBroadCast(Contexts.RECORD_BG_MUSIC_DEFAULT, "");
                SessionUtil.setVoiceDiaryRecordBackgroundId("");
                return;
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // isPause is cleared so a pause flag left from the previous sample does not block
            // pauseMediaPlayer for the new one.
            currentPosition = position;
            isPause = false;
            SessionUtil.setVoiceDiaryRecordBackgroundId(id);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer iMediaPlayer) {
                    // Restarting on completion loops the sample until it is stopped.
                    iMediaPlayer.start();
                }
            });

        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 关闭播放
     */
    public void stopMediaPlayer() {
        // State is reset and the default name broadcast before the release, so the screen updates
        // even when no player was ever created.
        currentPosition = -1;
        isPause = false;
        VoiceDiaryRecordMusicAdapter.this.notifyDataSetChanged();
        sendBroadCast(Contexts.RECORD_BG_MUSIC_DEFAULT, "");
        try {
            if (mediaPlayer == null)
                return;
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only after pauseMediaPlayer paused playback; cleared on new playback and on stop.
     */
    private boolean isPause = false;
    /**
     * 暂停播放
     */
    public void pauseMediaPlayer(boolean isPlay) {
        // isPlay true pauses a playing sample, isPlay false resumes only one paused here:
        // pause(true) then pause(true) again does nothing the second time, and pause(false)
        // resumes.
        if(mediaPlayer != null && currentPosition != -1) {
            if(mediaPlayer.isPlaying() && !isPause && isPlay) {
                mediaPlayer.pause();
                isPause = true;
            } else if(isPause && !isPlay) {
                mediaPlayer.start();
                isPause = false;
            }
        }
    }
}
