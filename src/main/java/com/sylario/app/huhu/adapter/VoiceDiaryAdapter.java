/*
 * Binds each voice diary entry, a string-keyed map, into a list row with avatar, name, time,
 * medal, praise count, duration, and play, praise, share and report buttons. Tapping play stores
 * the row position in currentPosition, rebinds the list so that row shows the stop icon, and
 * passes the mp3 URL to initPlayMusic. initPlayMusic keeps one MediaPlayer for the whole adapter
 * and stops it when the same id is tapped again. Once playback is prepared, initSeekBar starts a
 * background thread that posts a message each second to a Handler, which moves the seek bar and
 * elapsed-time text. The thread ends when ThreadTag goes false or mp3_id changes; praise and
 * report results leave the adapter as broadcasts on the application context.
 */
package com.sylario.app.huhu.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.diary.VoiceDiaryActivity;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class VoiceDiaryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    private VoiceDiaryActivity mContext;
    /**
     * Adapter position of the row drawn as playing, or -1 when none is; convert compares every row
     * against it to pick the play or stop icon.
     */
    private int currentPosition = -1;
    /**
     * Single player shared by all rows; a new one replaces the old on each new play, and the old
     * one is released first.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Id of the entry whose audio is loaded, empty when nothing plays; a progress thread keeps
     * running only while this still equals the id it was started for.
     */
    private String mp3_id = "";

    public VoiceDiaryAdapter(VoiceDiaryActivity context, ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_voice_diary, data);
        this.mContext = context;
    }

    /**
     * Missing keys fall back to empty strings, or 匿名 for the name, and values are read with
     * toString so any stored type works.
     */
    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (item == null) {
            return;
        }
        String id = "";
        String sso_id = "";
        String medal_title = "";
        String can_praise = "";
        String can_report = "";
        String second = "";

        helper.setImageUrl(R.id.img_play_bg, item.get("backgroundimage") == null ? "" : item.get("backgroundimage").toString(), R.mipmap.default_user_icon, 4);
        helper.setImageUrl(R.id.img_pic, item.get("icon") == null ? "" : item.get("icon").toString(), R.mipmap.default_user_icon, -1);
        helper.setText(R.id.text_name, item.get("nickname") == null ? "匿名" : item.get("nickname").toString());
        helper.setText(R.id.text_time, item.get("create_date") == null ? "" : item.get("create_date").toString());

        medal_title = item.get("medaltitle") == null ? "" : item.get("medaltitle").toString();
        // An empty medal title hides both the medal text and its icon.
        if (medal_title.isEmpty()) {
            helper.setVisible(R.id.text_medal, false);
            helper.setVisible(R.id.img_medal, false);
        } else {
            helper.setVisible(R.id.text_medal, true);
            helper.setVisible(R.id.img_medal, true);
            helper.setText(R.id.text_medal, medal_title);
        }

        helper.setText(R.id.thumbs_up_number, item.get("praise") == null ? "" : item.get("praise").toString());
        helper.setText(R.id.text_tongue_twister, item.get("medalname") == null ? "" : item.get("medalname").toString());
        // Elapsed time is reset to 00:00 on every bind because row views are recycled; live values
        // come only from the Handler in initSeekBar.
        helper.setText(R.id.text_progress, "00:00");

        second = item.get("second") == null ? "" : item.get("second").toString();
        id = item.get("id") == null ? "" : item.get("id").toString();

        can_praise = item.get("canpraise") == null ? "" : item.get("canpraise").toString();
        can_report = item.get("canreport") == null ? "" : item.get("canreport").toString();
        sso_id = item.get("sso_id") == null ? "" : item.get("sso_id").toString();

        final SeekBar seekBar = (SeekBar) helper.getView(R.id.seek_bar);
        // The seek bar is tagged with the entry id so the progress Handler can check that a
        // recycled view still shows the playing entry; once the view is rebound to another entry
        // the tag no longer matches and the Handler leaves it alone.
        seekBar.setTag(R.id.seek_bar, id);

        // The duration label is set only when second parses as an integer; an empty or non-numeric
        // value leaves whatever the recycled view last showed.
        if (!second.isEmpty()) {
            try {
                int sec = Integer.parseInt(second);
                helper.setText(R.id.text_duration, StringUtils.getTimeFenMiao(sec));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The click action is logged on every bind of the playing row, not only when play is first
        // tapped.
        if (currentPosition == position) {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_stop);
            ClickActionUtils.clickAction("riji_gc_bf");
        } else {
            helper.setImageResource(R.id.img_play, R.mipmap.voice_diary_music_play);
            seekBar.setProgress(0);
        }

		//点赞
        if (can_praise.equals("1")) {
            helper.setImageResource(R.id.img_flower, R.mipmap.voice_diary_flower_off);
            final String finalId1 = id;
            helper.getView(R.id.img_flower).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addThumbsUp(finalId1);
                }
            });
        } else {
            helper.setImageResource(R.id.img_flower, R.mipmap.voice_diary_flower_on);
            helper.getView(R.id.img_flower).setClickable(false);
        }
        helper.getView(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(BaseApp.context, "riji_tx");
            }
        });

        //播放
        final String finalSecond = second;
        final String finalId2 = id;
        final String finalSso_id = sso_id;
        final String finalCan_report = can_report;
        // currentPosition is set before the rebind so the stop icon appears at once;
        // Integer.parseInt throws on an empty or non-numeric second, in which case playback never
        // starts and only the message is logged.
        helper.getView(R.id.img_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放的时候刷新一下适配器， 放大图标。
                currentPosition = position;
                notifyDataSetChanged();
                TextView text_progress = (TextView) helper.getView(R.id.text_progress);
                try {
                    initPlayMusic((item.get("mp3") == null ? "" : item.get("mp3").toString()), finalId2, text_progress, seekBar, Integer.parseInt(finalSecond));
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }
        });

        //分享微信好友
        helper.getView(R.id.share_wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wx", finalId2);
            }
        });

        //分享微信圈子
        helper.getView(R.id.share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShowShareDialog(SessionUtil.getVoiceDiaryShareType(), "wxcircle", finalId2);
            }
        });

        //不能举报自己日记
        if (finalSso_id.equals(BaseApp.getUser_2().get("sso_id").toString())) {
            helper.getView(R.id.report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    T.showLong(context, "不能举报自己的日记哦");
                }
            });
        } else {
            //举报
            helper.getView(R.id.report).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // canreport equal to "1" sends the report; any other value is treated as
                    // already reported.
                    if (finalCan_report.equals("1")) {
                        sendReportBroadcast(finalId2);
                    } else {
                        T.showLong(context, "您已举报过该日记，不可以重复举报哦");
                    }
                }
            });
        }

    }

    /**
     * Broadcasts the report action with the diary id through the application context.
     */
    private void sendReportBroadcast(String id) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.report");
        intent.putExtra("id", id);
        BaseApp.context.sendBroadcast(intent);
    }

    /**
     * Broadcasts the play action with a URL and id; the only caller passes two empty strings after
     * a successful praise.
     */
    private void sendBroadcast(String url, String id) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.voice.diary.play");
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        BaseApp.context.sendBroadcast(intent);
    }

    /**
     * Logs the click, posts the praise through VoiceDiaryModel, and on success broadcasts and
     * shows ADD_PRAISE; a failed request is ignored.
     */
    private void addThumbsUp(String id) {
        ClickActionUtils.clickAction("riji_dz");
        VoiceDiaryModel voiceDiaryModel = new VoiceDiaryModel(BaseApp.context);
        voiceDiaryModel.addPraise(id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                sendBroadcast("", "");//调用addThumbsUp方法就是已经点赞，需要刷新界面
                T.showShort(BaseApp.context, Contexts.ADD_PRAISE);
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * 控制进度更新线程是否继续运行
     */
    private boolean ThreadTag = true;

    /**
     * Stops progress updates, clears the highlighted row and rebinds all rows; it does not release
     * the player itself.
     */
    public void resetStatus() {
        ThreadTag = false;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 播放mp3
     */
    private void initPlayMusic(String music, final String id, final TextView text_progress, final SeekBar seek_bar, final int second) {
        // Works as a toggle: with ids 7 then 7, the second tap finds mp3_id "7", resets and
        // releases; with 7 then 9, player 7 is released, mp3_id becomes "9", and the thread for 7
        // sees the change and exits.
        try {
            if (mediaPlayer != null && mp3_id.equals(id)) {
                resetStatus();
                mp3_id = "";
                mediaPlayer.release();
                return;
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mp3_id = id;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    // ThreadTag is set true again here because an earlier resetStatus may have
                    // cleared it, otherwise the new progress thread would exit at once; a report
                    // broadcast with an empty id is also sent.
                    mediaPlayer.start();
                    ThreadTag = true;
                    sendReportBroadcast("");
                    initSeekBar(id, text_progress, seek_bar, second);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer iMediaPlayer) {
                    // Clearing mp3_id and calling resetStatus ends the progress thread at its next
                    // check and redraws the row with the play icon.
                    iMediaPlayer.release();
                    mp3_id = "";
                    seek_bar.setProgress(0);
                    text_progress.setText("00:00");
                    resetStatus();
                }
            });

        } catch (IOException e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 更新播放进度条和已播放时间
     */
    public void initSeekBar(final String id, final TextView text_progress, final SeekBar seek_bar, final int second) {
        //对播放联动进行处理
        @SuppressLint("HandlerLeak") final Handler handler = new Handler() {
            // Messages with what 1 come from the thread started below; each one copies the
            // player's position into the seek bar and elapsed-time text.
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //对 1 的msg进行处理，即判断语句
                if (msg.what == 1) {
                    // Updates only while a player exists, updates are enabled, and the seek bar
                    // still carries this entry's id.
                    if (mediaPlayer != null && ThreadTag && id.equals(seek_bar.getTag(R.id.seek_bar))) {
                        if (mediaPlayer.getDuration() > 0) {
                            int duration = mediaPlayer.getDuration();
                            // This local shadows the adapter field: it is the player's position in
                            // milliseconds, not a row position.
                            int currentPosition = mediaPlayer.getCurrentPosition();
                            // 得到当前时间
                            seek_bar.setMax(duration);
                            seek_bar.setProgress(currentPosition);

                            // Elapsed seconds come from scaling the position by the entry's stated
                            // length: position 30000, duration 60000, second 60 gives 30000 * 60 /
                            // 60000 = 30.
                            int time = currentPosition * second / duration;
                            String t = StringUtils.getTimeFenMiao(time);
                            text_progress.setText(t);
                        } else {
                            // A duration of zero or less means the length is not known yet, so the
                            // display stays at the start.
                            seek_bar.setProgress(0);
                            text_progress.setText("00:00");
                        }
                    }
                }
            }
        };
        //开启一个子线程,一直发消息
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // The loop posts one message, sleeps a second, and breaks at the first
                        // check where ThreadTag is false or mp3_id has moved to another entry.
                        if (ThreadTag && (mp3_id.equals(id))) {
                            //ThreadTag为true且mp3_id未变
                            handler.sendEmptyMessage(1);
                            Thread.sleep(1000);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop goes on to its next check.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 弹出分享框
     */
    private void toShowShareDialog(final String type, final String wx_to, final String id) {
        // Fetches the share picture settings for type, then builds a ShareCommonDialog for wx_to;
        // a failed request shows nothing.
        ShareModel shareModel = new ShareModel(BaseApp.context);
        shareModel.getMpSharePicture(type, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                HashMap<String, Object> param = (HashMap<String, Object>) event.getmObj1();
                HashMap<String, Object> user = BaseApp.getUser_2();
                ShareCommonDialog dialog = new ShareCommonDialog(BaseApp.context, wx_to);
                // Any missing key in param or user throws inside this block, so the error is
                // logged and no dialog is shown.
                try {
                    String url = param.get("url").toString();
                    char flag = '?';
                    // Picks the separator for the extra query: a URL with no '?' gets '?', one
                    // that already has a query gets '&', so the parameters from_sso_id, diary_id
                    // and the rest append correctly.
                    if (url.contains(String.valueOf(flag))) {
                        flag = '&';
                    }
                    String sso_id = user.get("sso_id").toString();
                    dialog.setStoryInfo(type, Contexts.SHARE_TYPES[0], param.get("gh_username").toString(), param.get("image").toString(), param.get("name").toString(), param
                            .get("detail").toString(), url + flag + "from_sso_id=" + sso_id + "&diary_id=" + id + "&picture_id=" + param.get("picture_id").toString() + "&channel_id=" + param
                            .get("channel_id").toString() + "&type=" + param.get("type").toString() + "&invite_type=" + param.get("invite_type").toString()+ "&nickname=" + SessionUtil.getNickname());
                    dialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            @Override
            public void onException(String exceptionMsg) {

            }
        });
    }
}
