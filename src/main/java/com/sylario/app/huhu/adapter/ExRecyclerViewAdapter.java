/*
 * Binds an expandable list of voice diary entries grouped under optional headers, and plays one
 * entry's audio at a time through a single shared MediaPlayer. A play click records the entry in
 * currentId and rebinds so that row shows the stop icon, then initPlayMusic either stops the entry
 * already loaded or loads the new one asynchronously. Once prepared, initSeekBar starts a
 * background loop that posts a message each second to a Handler, which moves that row's bar and
 * time label; the loop ends when ThreadTag drops or mp3_id changes. Publish, praise, share and
 * delete clicks go to model requests or dialogs on the last activity.
 */
package com.sylario.app.huhu.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.ChildBean;
import com.sylario.app.base.Bean.GroupBean;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.base.RecyclerAdapter.BaseExpandableRecyclerViewAdapter;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryDeleteDialog;
import com.sylario.app.huhu.dialog.diary.VoiceDiarySendSuccessDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class ExRecyclerViewAdapter extends BaseExpandableRecyclerViewAdapter<GroupBean, ChildBean, ExRecyclerViewAdapter.GroupVH, ExRecyclerViewAdapter.ChildVH> {

    /**
     * Group list read directly for the group count and item lookup, so changes to it show on the
     * next rebind.
     */
    private List<GroupBean> mList;
    /**
     * One player shared by all rows; it is replaced when a new entry is played and released on
     * stop or completion.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Id of the row that shows the stop icon; empty when no row does.
     */
    private String currentId = "";
    /**
     * Id of the entry loaded into mediaPlayer; a progress loop keeps running only while this still
     * equals the id it was started for.
     */
    private String mp3_id = "";
    /**
     * Gate for the progress loop and the Handler updates; cleared by resetStatus and set again
     * when a new entry finishes preparing.
     */
    private boolean ThreadTag = true;

    public ExRecyclerViewAdapter(List<GroupBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public GroupBean getGroupItem(int position) {
        return mList.get(position);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup groupParent, int viewType) {
        return new GroupVH(LayoutInflater.from(groupParent.getContext()).inflate(R.layout.my_voice_diary_list_item_group, groupParent, false));
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup childParent, int viewType) {
        return new ChildVH(LayoutInflater.from(childParent.getContext()).inflate(R.layout.my_voice_diary_list_item_child, childParent, false));

    }

    /**
     * Holds the group header text; a change in expand state needs no view update here.
     */
    static class GroupVH extends BaseGroupViewHolder {
        TextView nameTv;

        GroupVH(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.group_item_name);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {

        }
    }


    /**
     * Looks up every child row view once per holder, so binding does no view lookups.
     */
    static class ChildVH extends RecyclerView.ViewHolder {
        SeekBar seekBar;
        ImageView img_play;
        ImageView img_play_bg;
        TextView text_month;
        TextView blue_dot_top;
        ImageView img_pic;
        TextView text_name;
        TextView text_time;
        TextView text_medal;
        ImageView img_medal;
        TextView text_release;
        ImageView img_flower;
        TextView thumbs_up_number;
        TextView text_tongue_twister;
        TextView text_progress;
        TextView text_duration;
        LinearLayout dot_layout;
        ImageView friend;
        ImageView circle;
        ImageView img_delete;

        ChildVH(View itemView) {
            super(itemView);
            seekBar = (SeekBar) itemView.findViewById(R.id.seek_bar);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_play_bg = (ImageView) itemView.findViewById(R.id.img_play_bg);
            text_month = (TextView) itemView.findViewById(R.id.text_month);
            blue_dot_top = (TextView) itemView.findViewById(R.id.blue_dot_top);
            img_pic = (ImageView) itemView.findViewById(R.id.img_pic);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_medal = (TextView) itemView.findViewById(R.id.text_medal);
            img_medal = (ImageView) itemView.findViewById(R.id.img_medal);
            text_release = (TextView) itemView.findViewById(R.id.text_release);
            img_flower = (ImageView) itemView.findViewById(R.id.img_flower);
            thumbs_up_number = (TextView) itemView.findViewById(R.id.thumbs_up_number);
            text_tongue_twister = (TextView) itemView.findViewById(R.id.text_tongue_twister);
            text_progress = (TextView) itemView.findViewById(R.id.text_progress);
            text_duration = (TextView) itemView.findViewById(R.id.text_duration);
            dot_layout = (LinearLayout) itemView.findViewById(R.id.blue_dot_layout);
            friend = (ImageView) itemView.findViewById(R.id.share_wx_friend);
            circle = (ImageView) itemView.findViewById(R.id.share_wx_circle);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, GroupBean groupBean, boolean isExpand) {
        // An empty group name hides the header instead of showing a blank line.
        if (groupBean.getName().isEmpty()) {
            holder.nameTv.setVisibility(View.GONE);
        } else {
            holder.nameTv.setVisibility(View.VISIBLE);
            holder.nameTv.setText(groupBean.getName());
        }
    }

    @Override
    public void onBindChildViewHolder(final ChildVH holder, GroupBean parentListItem, final ChildBean childBean) {
        // Without an entry the method returns before touching any view.
        if (childBean == null) {
            return;
        }

        //背景图
        Glide.with(BaseApp.context)
                .load(childBean.getBackgroundimage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .bitmapTransform(new GlideRoundTransform(BaseApp.context))
                .into(holder.img_play_bg);
        //图标
        Glide.with(BaseApp.context)
                .load(childBean.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .bitmapTransform(new GlideCircleTransform(BaseApp.context))
                .into(holder.img_pic);

        //月
        final String month = childBean.getMonth();
        // An empty month hides the label and its top dot with INVISIBLE, so both keep their space
        // in the layout.
        if (month.isEmpty()) {
            holder.text_month.setVisibility(View.INVISIBLE);
            holder.blue_dot_top.setVisibility(View.INVISIBLE);
        } else {
            holder.blue_dot_top.setVisibility(View.VISIBLE);
            holder.text_month.setVisibility(View.VISIBLE);
            holder.text_month.setText(month);
        }
        //姓名
        holder.text_name.setText(childBean.getNickname());
        //时间
        holder.text_time.setText(childBean.getCreate_date());
        //挑战 显示及 标题
        final String medaltitle = childBean.getMedaltitle();
        if (medaltitle.isEmpty()) {
            holder.text_medal.setVisibility(View.INVISIBLE);
            holder.img_medal.setVisibility(View.INVISIBLE);
        } else {
            holder.text_medal.setVisibility(View.VISIBLE);
            holder.img_medal.setVisibility(View.VISIBLE);
            holder.text_medal.setText(medaltitle);
        }
        holder.text_medal.setText(childBean.getMedaltitle());
        //发布状态
        if (childBean.getTopiazza().equals("1")) {
            holder.text_release.setText("已发布");
            holder.text_release.setBackgroundColor(BaseApp.context.getResources().getColor(R.color.transparent));
            holder.text_release.setOnClickListener(null);
        } else {
            holder.text_release.setText("");
            holder.text_release.setBackground(BaseApp.context.getResources().getDrawable(R.mipmap.voice_diary_release));
            holder.text_release.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPiazza(childBean.getId());
                }
            });
        }
        //绕口令
        holder.text_tongue_twister.setText(childBean.getMedalname());
        //开始时间数值
        holder.text_progress.setText("00:00");
        //持续时间
        final String second = childBean.getSecond();
        // Duration is written only when second is present; a non-numeric value is logged and shows
        // as zero seconds via getTimeFenMiao(0).
        if (!second.isEmpty()) {
            int seconds = 0;
            try {
                seconds = Integer.parseInt(second);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.text_duration.setText(StringUtils.getTimeFenMiao(seconds));
        }
        //点赞数
        holder.thumbs_up_number.setText(childBean.getPraise());
        //是否可赞
        if (childBean.getCanpraise().equals("1")) {
            holder.img_flower.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.voice_diary_flower_off));
            holder.img_flower.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addThumbsUp(childBean.getId());
                }
            });
        } else {
            holder.img_flower.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.voice_diary_flower_on));
            holder.img_flower.setClickable(false);
        }
        //是否显示分隔点
        if (childBean.getEnd().equals("1")) {
            holder.dot_layout.setVisibility(View.VISIBLE);
        } else {
            holder.dot_layout.setVisibility(View.GONE);
        }
        //播放音频
        final SeekBar seekBar = holder.seekBar;
        final TextView text_progress = holder.text_progress;

        // Only the row matching currentId shows the stop icon; every other row shows play and has
        // its bar reset, which also clears progress left on a recycled holder.
        if (currentId.equals(childBean.getId())) {
            holder.img_play.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.voice_diary_music_stop));
        } else {
            holder.img_play.setImageDrawable(BaseApp.context.getResources().getDrawable(R.mipmap.voice_diary_music_play));
            seekBar.setProgress(0);
        }
        // Clicking the playing row again leaves currentId unchanged for the rebind, then
        // initPlayMusic finds the same mp3_id and calls resetStatus, which clears currentId; so
        // each row acts as a play/stop toggle.
        holder.img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentId is set before notifyDataSetChanged so the rebind swaps the icons.
                // second is parsed here with the same fallback of 0 used when binding.
                currentId = childBean.getId();
                notifyDataSetChanged();
                int seconds = 0;
                try {
                    seconds = Integer.parseInt(second);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                initPlayMusic(childBean.getMp3(), currentId, text_progress, seekBar, seconds);
            }
        });
        //分享
        holder.friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wx", childBean.getId());
            }
        });
        holder.circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wxcircle", childBean.getId());
            }
        });
        //删除日记
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delDiary(childBean.getId());
            }
        });
    }

    /**
     * 删除日记
     *
     * @param id 日记ID
     */
    private void delDiary(String id) {
        // Opens the delete dialog for this id on the last activity known to ActivityManager; the
        // deletion itself is not done here.
        new VoiceDiaryDeleteDialog(ActivityManager.getAppManager().getLastActivity(), id).showTsDialog();
    }

    /**
     * 发布
     */
    private void toPiazza(String id) {
        // On success a broadcast with empty url and id is sent, then the success dialog opens;
        // failures are ignored.
        new VoiceDiaryModel(BaseApp.context).toPiazza(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                sendMyBroadcast("", "");
                new VoiceDiarySendSuccessDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
            }

            @Override
            public void onException(String exception) {

            }
        });
    }

    /**
     * 送花
     *
     * @param id 日记ID
     */
    private void addThumbsUp(String id) {
        // Records the click action before the request; on success the same empty broadcast is sent
        // and a short toast shows.
        ClickActionUtils.clickAction("riji_dz");
        new VoiceDiaryModel(BaseApp.context).addPraise(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                sendMyBroadcast("", "");
                T.showShort(BaseApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String exception) {

            }
        });
    }

    /**
     * 发送广播
     *
     * @param url 播放地址
     * @param id  播放ID
     */
    private void sendMyBroadcast(String url, String id) {
        // Receivers can match only on this action string; the extras carry the given url and id,
        // which both callers here pass as empty.
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.my.voice.diary.play");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        BaseApp.context.sendBroadcast(intent);
    }

    /**
     * 重置状态
     */
    public void resetStatus() {
        // Stops the Handler updates at once and the progress loop at its next check, then rebinds
        // so every row shows play. The player itself is not released here.
        ThreadTag = false;
        currentId = "";
        notifyDataSetChanged();
    }

    /**
     * 播放音频
     *
     * @param url  播放地址
     * @param id   播放ID
     * @param text 当前时间数值
     * @param bar  进度条
     */
    private void initPlayMusic(final String url, final String id, final TextView text, final SeekBar bar, final int second) {
        try {
            // The same entry already loaded means a stop request: progress and icons are reset,
            // the player released and nothing new is loaded.
            if (mediaPlayer != null && mp3_id.equals(id)) {
                resetStatus();
                mp3_id = "";
                mediaPlayer.release();
                return;
            }
            // A different entry replaces the old player, which is released first so only one
            // plays.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // Setting mp3_id before preparing makes the previous entry's progress loop see a
            // mismatch and end.
            mp3_id = id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();//此处需要异步，不然加载过程中界面会卡直到完成
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {// 异步准备完成之后回调此函数
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // ThreadTag is raised after start and before initSeekBar, since the new loop
                    // returns at once if it is false.
                    mediaPlayer.start();
                    ThreadTag = true;
                    initSeekBar(id, text, bar, second);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The finished player is released and no entry counts as loaded. This row's
                    // bar and time are reset, then every row is rebound with the play icon.
                    mp.release();
                    mp3_id = "";
                    bar.setProgress(0);
                    text.setText("00:00");
                    resetStatus();
                }
            });
        } catch (IOException e) {
            // The catch covers setDataSource; the error is only logged.
            L.e(e.getMessage());
        }
    }

    /**
     * handler更新播放进度条
     */
    public void initSeekBar(final String id, final TextView tv, final SeekBar bar, final int second) {
        @SuppressLint("HandlerLeak")
        final Handler seekBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages are ignored once ThreadTag is false or no player exists, so a late
                // message does not move a stopped bar.
                if (msg.what == 1 && mediaPlayer != null && ThreadTag) {
                    if (mediaPlayer.getDuration() > 0) {
                        int duration = mediaPlayer.getDuration();//总时长
                        int position = mediaPlayer.getCurrentPosition();
                        // The bar works in milliseconds of the player's own duration.
                        bar.setMax(duration);
                        bar.setProgress(position);

                        // The label scales the position to the entry's own second count: position
                        // 15000 ms of duration 30000 ms with second 40 gives 15000*40/30000 = 20
                        // seconds.
                        String nowTime = StringUtils.getTimeFenMiao(position * second / duration);
                        tv.setText(nowTime);
                    } else {
                        // A duration of zero or less shows zero, which also keeps the division
                        // above from running on zero.
                        bar.setProgress(0);
                        tv.setText("00:00");
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts one update per second while this entry is still the loaded one and
                // ThreadTag is set; either condition failing returns and ends the thread. An
                // interrupt is logged and the loop carries on.
                while (true) {
                    try {
                        if (ThreadTag && mp3_id.equals(id)) {
                            seekBarHandler.sendEmptyMessage(1);
                            Thread.sleep(1000);// 间隔1秒
                        } else {
                            return;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Fetches share settings for the type, then builds the share address and opens the share
     * dialog with the target passed as wx_to.
     */
    private void toShowShareDialog(final String type, final String wx_to, final String id) {
        new ShareModel(BaseApp.context).getMpSharePicture(type, new AppPostListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onCompletion(TestEvent event) {
                // The event object is cast unchecked to a map of share settings; map_2 supplies
                // sso_id from BaseApp's user map.
                HashMap<String, Object> map = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> map_2 = BaseApp.getUser_2();
                ShareCommonDialog dialog = new ShareCommonDialog(BaseApp.context, wx_to);
                try {
                    String url = map.get("url").toString();
                    String link = "?";
                    // Parameters join with "&" when url already holds "?", otherwise with "?", so
                    // an existing query is kept. Any missing key throws, is caught and logged, and
                    // the dialog is never shown.
                    if (url.contains("?")) {
                        link = "&";
                    }
                    String from_sso_id = map_2.get("sso_id").toString();
                    String source_url = url + link + "from_sso_id=" + from_sso_id + "&diary_id=" + id
                            + "&picture_id=" + map.get("picture_id").toString()
                            + "&channel_id=" + map.get("channel_id").toString()
                            + "&type=" + map.get("type").toString()
                            + "&invite_type=" + map.get("invite_type").toString()
                            + "&nickname=" + SessionUtil.getNickname();
                    dialog.setStoryInfo(type, Contexts.SHARE_TYPES[0], map.get("gh_username").toString(), map.get("image").toString(), map.get("name").toString(), map.get("detail").toString(), source_url);
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String exception) {
            }
        });
    }
}
