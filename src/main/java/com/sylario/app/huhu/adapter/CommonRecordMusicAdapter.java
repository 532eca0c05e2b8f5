/*
 * Lists background music tracks and plays the tapped track's mp3 URL through one MediaPlayer
 * shared by all rows. currentPosition marks the playing row, and each bind draws the stop icon and
 * highlight circle only on that row. A tap starts or toggles playback and then redraws the whole
 * list. stopMediaPlayer and pauseMediaPlayer let the owner stop the same player, or pause and
 * resume it.
 */
package com.sylario.app.huhu.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @desc 录制背景音乐列表Adapter
 */
public class CommonRecordMusicAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Adapter position of the track now playing, or -1 when none; rows compare against it to
     * choose their icon.
     */
    private int currentPosition = -1;
    /**
     * Set only when pauseMediaPlayer paused the player, so a resume call restarts it only after
     * such a pause; cleared whenever a new track starts.
     */
    private boolean isPause = false;
    private MediaPlayer mediaPlayer;

    public CommonRecordMusicAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.common_record_music_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HashMap<String, Object> item, int position) {
        if (item == null) return;
        String image = ((item.get("image") == null) ? "" : item.get("image").toString());
        holder.setImageUrl(R.id.img_title, image, R.mipmap.default_user_icon, 100);
        holder.setText(R.id.text_title, ((item.get("name") == null) ? "" : item.get("name").toString()));

        String mp3Url = ((item.get("mp3") == null) ? "" : item.get("mp3").toString());
        if (currentPosition == position){
            holder.setImageResource(R.id.img_play, R.mipmap.common_record_bg_music_stop);
            holder.setVisible(R.id.view_blue_circle_bg,true);
        } else {
            holder.setImageResource(R.id.img_play, R.mipmap.common_record_bg_music_play);
            holder.setVisible(R.id.view_blue_circle_bg,false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with an empty URL, or one without "http", ignore taps and never touch the
                // player.
                if (!mp3Url.isEmpty() && mp3Url.contains("http")){
                    initPlayMusic(mp3Url,position);
                    notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * 播放背景音乐
     */
    private void initPlayMusic(final String musicUrl, int position) {
        try {
            // A second tap on the playing row releases the player and clears currentPosition, so
            // the row shows the play icon again on the following redraw.
            if (mediaPlayer != null && currentPosition == position){
                currentPosition = -1;
                mediaPlayer.release();
                return;
            }
            if (mediaPlayer != null){
                mediaPlayer.release();
            }
            currentPosition = position;
            isPause = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(musicUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarting on completion makes the track repeat until it is stopped or
                    // another row is tapped.
                    mp.start();
                }
            });
        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 关闭媒体播放
     */
    public void stopMediaPlayer() {
        // The position is cleared and the list redrawn before the release, so rows show the play
        // icon even when no player exists.
        currentPosition = -1;
        notifyDataSetChanged();
        try {
            if (mediaPlayer == null){
                return;
            }
            mediaPlayer.release();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放音乐
     * @param isCheck true:暂停 false:开始
     */
    public void pauseMediaPlayer(boolean isCheck){

        if (null != mediaPlayer && currentPosition != -1){
            if (mediaPlayer.isPlaying() && !isPause && isCheck){
                mediaPlayer.pause();
                isPause = true;
            } else if (isPause && !isCheck){
                mediaPlayer.start();
                isPause = false;
            }
        }
    }
}
