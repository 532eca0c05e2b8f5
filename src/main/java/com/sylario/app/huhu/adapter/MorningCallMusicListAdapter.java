/*
 * Lists alarm sounds from maps with a name key; the row whose index equals the position saved in
 * SessionUtil shows the in-use button and a highlighted title. Tapping a row saves it as the
 * chosen sound, redraws, and toggles a preview from Contexts.music_res at the same index. The
 * preview uses a player this adapter owns, not the shared BaseApp one.
 */
package com.sylario.app.huhu.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 录音类型列表Adapter
 */
public class MorningCallMusicListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    private MediaPlayer mediaPlayer;
    /**
     * Index of the sound being previewed, or -1 when none is; it tells a repeated tap apart from a
     * new one.
     */
    private int currentPosition = -1;

    public MorningCallMusicListAdapter(ArrayList<HashMap<String, Object>> dataList) {
        super(R.layout.morning_call_music_list_item, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, final int position) {
        TextView music_title = helper.getView(R.id.item_title);
        ImageView music_btn = helper.getView(R.id.item_btn);
        LinearLayout layout = helper.getView(R.id.morning_call_list_item_layout);

        try {
            //设置标题
            music_title.setText(item.get("name").toString());
            if (position == SessionUtil.getMorningCallMusicPosition()) {
                //是否是选择的录音
                music_btn.setImageResource(R.mipmap.morning_call_use_music_btn);
                music_title.setTextColor(BaseApp.context.getResources().getColor(R.color.morning_call_music_title_color));
            } else {
                music_btn.setImageResource(R.mipmap.morning_call_set_music_btn);
                music_title.setTextColor(BaseApp.context.getResources().getColor(R.color.text_color_black));

            }
            //播放录音
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is saved before playback, so a tap that stops the preview
                    // still keeps the row chosen.
                    SessionUtil.setMorningCallMusicPosition(position);
                    notifyDataSetChanged();
                    initPlayMusic(position);
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 开始播放录音
     *
     * @param position
     */
    public void initPlayMusic(int position) {
        try {
            //取消播放或播放新的录音
            if (mediaPlayer != null && currentPosition == position) {
                currentPosition = -1;
                mediaPlayer.release();
                return;
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            //初始化播放录音
            currentPosition = position;
            // The list index is used directly in music_res, so rows must not outnumber that array;
            // an out-of-range index is caught and logged.
            mediaPlayer = MediaPlayer.create(BaseApp.context,
                    Contexts.music_res[position]);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When a preview ends on its own the index is cleared, so the next tap on that
                    // row starts it again instead of stopping it.
                    currentPosition = -1;
                    mediaPlayer.release();
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }
}
