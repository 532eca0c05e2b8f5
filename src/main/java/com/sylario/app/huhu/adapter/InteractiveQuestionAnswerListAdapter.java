/*
 * Lists a child's recorded answers to interactive questions, each row showing the signed-in user's
 * avatar and a play button. Tapping a row's answer text marks that row as playing and redraws the
 * list so only that row shows the playing image. It then plays the row's file through the app-wide
 * player in BaseApp.mMediaPlayer, a field that other adapters also write to. Any player already
 * held there is stopped or released first, and the completion callback clears the mark so every
 * row shows the finished image again.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.InteractiveQuestionAnswerBean;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;

import java.io.IOException;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pl.droidsonroids.gif.GifImageView;

/**
 * 幼儿交互性问答题录音列表Adapter
 */
public class InteractiveQuestionAnswerListAdapter extends BaseAdapter {

    private Context mContext;                                               //上下文
    private List<InteractiveQuestionAnswerBean> mList;                      //数据源
    /**
     * Holds the index of the row being played, or -1 when none is; getView compares each row index
     * against it.
     */
    private int position = -1;                                              //是否是当前正在播放的录音

    public InteractiveQuestionAnswerListAdapter(List<InteractiveQuestionAnswerBean> list, Context context) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated once and its child views are cached in a ViewHolder on the tag,
            // so a recycled row skips the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_interactive_video_item, null);
            holder.img_head_icon = (ImageView) convertView.findViewById(R.id.img_head_icon);
            holder.text_answer_record = (TextView) convertView.findViewById(R.id.text_answer_record);
            holder.img_interactive_video_play_gif = (GifImageView) convertView.findViewById(R.id.img_interactive_video_play_gif);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //是否是当前正在播放的录音
        if (position == i) {
            // Both branches set the image because a recycled row may still show the image from the
            // index it was last bound to.
            holder.img_interactive_video_play_gif.setImageResource(R.mipmap.interactive_video_question_answer);
        } else {
            holder.img_interactive_video_play_gif.setImageResource(R.mipmap.interactive_video_qa_recording_finish_content_icon);
        }
        //加载头像
        Glide.with(mContext).load(SessionUtil.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).
                bitmapTransform(new CropCircleTransformation(mContext)).into(holder.img_head_icon);
        //播放录音
        final InteractiveQuestionAnswerBean bean = mList.get(i);
        // The listener is replaced on every bind so it captures this row's index and bean, not
        // those of the row the view was last used for.
        holder.text_answer_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting position before notifyDataSetChanged makes the redraw highlight this
                // row; tapping row 2 while row 0 plays moves the playing image from 0 to 2.
                position = i;
                notifyDataSetChanged();
                initPlayMusic(bean.getFilename());
            }
        });
        return convertView;
    }

    /**
     * 初始化Adapter界面
     */
    class ViewHolder {
        ImageView img_head_icon;                    //头像
        TextView text_answer_record;                //回答问题录音
        GifImageView img_interactive_video_play_gif;//播放特效
    }

    /**
     * 开始播放音乐
     */
    private void initPlayMusic(String string) {
        L.e("initPlayMusic(String url):" + string);
        //停止音频播放
        if (BaseApp.mMediaPlayer != null && BaseApp.mMediaPlayer.isPlaying()) {
            // A playing player goes through stopPlay, which stops, releases and nulls it, while an
            // idle one is only released and nulled; either way the shared field is empty before a
            // new player is made.
            stopPlay();
        } else if (BaseApp.mMediaPlayer != null) {
            BaseApp.mMediaPlayer.release();
            BaseApp.mMediaPlayer = null;
        }
        //初始化音频控件
        BaseApp.mMediaPlayer = new MediaPlayer();
        try {
            // The bean's file name is passed straight to MediaPlayer, so it must be a path or URL
            // the player can open; an IOException is printed and playback never starts.
            BaseApp.mMediaPlayer.setDataSource(string);
            BaseApp.mMediaPlayer.prepareAsync();
            BaseApp.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Playback starts only once asynchronous preparation finishes, and not at all
                    // if the shared field was cleared in the meantime.
                    if (BaseApp.mMediaPlayer != null) {
                        BaseApp.mMediaPlayer.start();
                    }
                }
            });
            BaseApp.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //恢复播放标识
                    initPlayingImgStatus();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置播放状态
     */
    private void initPlayingImgStatus() {
        // -1 matches no row index, so after the redraw every row shows the finished image.
        position = -1;
        notifyDataSetChanged();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // stop() can throw in some player states; the player is released below all the same.
        if (BaseApp.mMediaPlayer != null) {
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
