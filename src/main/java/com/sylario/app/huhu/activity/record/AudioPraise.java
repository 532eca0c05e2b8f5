/*
 * Loads one recorded audio item from the server, shows its details, and lets the user play it,
 * praise it, open its author's record list, share it, or go record their own. onCreate reads the
 * "opentype" and "openvar" extras, and MyShow_getShowinfo posts a request whose action depends on
 * opentype. The parsed TuiJianSong reaches mHandler as message 2, which fills the views and stores
 * the playable file in bgsound. Tapping the image toggles playback through the static mMediaPlayer
 * via playMusic, and a phone-state listener pauses on ringing and resumes on idle. The back key
 * and each button that leaves the screen first release mMediaPlayer and reset the play icon and
 * record_play_is.
 */
package com.sylario.app.huhu.activity.record;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.activity.BaseActivity;
import com.sylario.app.base.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareManager;
import com.sylario.app.base.Utils.T;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.adapter.BBSRv1Adapter;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.TuiJianSong;
import com.sylario.app.huhu.service.PlayerService;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class AudioPraise extends BaseActivity {

    private RoundedImageView audio_icon, audio_img;
    private ImageView audio_play_pause, audio_praise, btn_share2;
    private TextView audio_name,audio_record_num, audio_desc, audio_duration, audio_listen_num, audio_praise_num;
    private LinearLayout audio_linear_praise, audio_linear_views, audio_linear_edit;
    /**
     * Holds the loaded item; it stays null until message 2 arrives, and every click handler that
     * needs it returns early while it is null.
     */
    private TuiJianSong tjSong;
    /**
     * Playback source passed to playMusic; it stays empty until message 2 copies the item's
     * filename into it.
     */
    private String bgsound = "";
    private RelativeLayout longTitle;
    private Dialog dialog;

    /**
     * Created with no looper argument while the activity is built on the main thread, so its
     * messages run there and may touch views. Message 2 is sent from the request callback, and the
     * handler is also passed to ApiManager's praise and view calls.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Shows the praised icon and zanNum plus one without changing zanNum, so zanNum 5
            // shows "赞(6)" however often this branch runs.
            if (msg.what == 1) {
                audio_praise.setBackgroundResource(R.mipmap.audio_praise_sel);
                audio_praise_num.setText("赞("+ (zanNum+1) + ")");
            }

            if (msg.what == 2) {
                closeDialogProgress();
                tjSong = (TuiJianSong) msg.obj;
                String title = tjSong.getContent();
                // Contents longer than 10 characters keep their first 4 and last 4 around "..", so
                // "ABCDEFGHIJKL" becomes "ABCD..IJKL"; contents of 10 or fewer are shown whole.
                if (title.length() > 10) {
                    String aa = title.substring(0, 4);
                    String bb = title.substring(title.length() - 4, title.length());
                    title_tv.setText(aa + ".." + bb);
                } else {
                    title_tv.setText(tjSong.getContent());

                }
                // The icon is loaded with a rounding transform of 65 and a placeholder shown until
                // the image arrives; both images use Glide's ALL disk cache strategy.
                Glide.with(AudioPraise.this).load(tjSong.getIcon())
                        .placeholder(R.mipmap.zhanwei_pic).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(getApplicationContext(), 65)).into(audio_icon);
                Glide.with(AudioPraise.this).load(tjSong.getImg()).placeholder(R.mipmap.zhanwei_fang).diskCacheStrategy(DiskCacheStrategy.ALL).into(audio_img);
                audio_name.setText(tjSong.getNickname());
                audio_record_num.setText("共" + tjSong.getCount() + "个录音");
                audio_desc.setText(tjSong.getContent());
                audio_duration.setText(tjSong.getDuration());
                audio_listen_num.setText(tjSong.getViews());

                if (tjSong.getCanpraise() == 0) {//如果赞过了，改变按钮效果
                    audio_praise.setBackgroundResource(R.mipmap.audio_praise_sel);
                }
                // zanNum is only set from a non-empty praise value, so the what-1 branch counts up
                // from the server's number; Integer.parseInt throws NumberFormatException for a
                // non-numeric value.
                if (tjSong.getPraise() != null && !tjSong.getPraise().equals("")) {
                    zanNum = Integer.parseInt(tjSong.getPraise());
                    audio_praise_num.setText("赞(" + tjSong.getPraise() + ")");
                } else {
                    audio_praise_num.setText("赞");
                }

                // From here on, tapping the image can start playback of this file.
                bgsound = tjSong.getFilename();
            }


            if (msg.what == 3) {
                if (tjSong.getViews().equals("") || tjSong.getViews() == null) {
                    audio_listen_num.setText("1");
                } else {
                    // Adds one to the number currently on screen rather than to the server's
                    // value, so each message raises it again, for example "12" to "13".
                    int a = Integer.parseInt(audio_listen_num.getText().toString());
                    audio_listen_num.setText("" + (a + 1));
                }

            }

        }
    };

    private Button title_back;
    private Button header_title_leftBtutton1;
    private TextView title_tv;
    private TextView title_pw;
    private MediaPlayer bgsoundPlayer = new MediaPlayer();
    private String action = "";
    /**
     * Position in milliseconds saved when a call starts ringing; 0 means nothing is saved.
     */
    private int playPosition;
    /**
     * True from the tap that starts playback until a stop tap, a leaving action or completion; the
     * image click uses it to decide between start and stop.
     */
    private boolean record_play_is = false;
    /**
     * Set to 1 only when ringing paused active playback, so idle resumes only what the call
     * interrupted.
     */
    private int is_play_tel = 0;
    /**
     * Both stay empty unless the intent carries non-empty values; an unmatched opentype sends a
     * request with an empty action.
     */
    private String opentype = "";
    private String openvar = "";
    /**
     * Static, so one player is shared by every instance of this screen; onCreate releases any
     * leftover player before making its own.
     */
    public static MediaPlayer mMediaPlayer = null;
    private int zanNum = 0;
    private MyPhoneListener phoneListener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a press is handled here; auto-repeats go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (mMediaPlayer != null) {
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
            record_play_is = false;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_praise);

        // Pauses the shared PlayerService player so it does not play over the record shown here.
        if ((PlayerService.mMediaPlayer != null) && (PlayerService.mMediaPlayer.isPlaying())) {
            PlayerService.mMediaPlayer.pause();
        }
        if (getIntent().getStringExtra("opentype") != null && !getIntent().getStringExtra("opentype").equals("")) {
            opentype = getIntent().getStringExtra("opentype");
        }
        if (getIntent().getStringExtra("openvar") != null && !getIntent().getStringExtra("openvar").equals("")) {
            openvar = getIntent().getStringExtra("openvar");
        }
        MyShow_getShowinfo(openvar);

        initView();

        audio_linear_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isNet = NetUtils.isConnected(AudioPraise.this); //判断有无网络
                if (!isNet) {
                    Toast.makeText(AudioPraise.this, "当前无网络连接,请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tjSong == null) {
                    return;
                }
                // The "id" from the response is stored as cate_id, and the praise call sends it
                // with the current user's sso_id.
                int catid = Integer.parseInt(tjSong.getCate_id());
                int ssoid = userBean.myInfoBean.getSso_id();
                ApiManager.MyShow_savepraises(catid, ssoid, mHandler, getApplicationContext());
            }
        });
        audio_linear_views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tjSong == null) {
                    return;
                }
                // Playback is stopped before leaving, because this screen finishes and the static
                // player would otherwise keep its state.
                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                record_play_is = false;

                final Intent intt = new Intent(AudioPraise.this, MyAudioList.class);
                // The author's sso_id is passed as "mid" to the record list screen.
                intt.putExtra("mid", tjSong.getSso_id());
                startActivity(intt);
                finish();
            }
        });
        audio_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isNet = NetUtils.isConnected(AudioPraise.this); //判断有无网络
                if (!isNet) {
                    Toast.makeText(AudioPraise.this, "当前无网络连接,请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tjSong == null) {
                    return;
                }
                // A playing record is released rather than paused, so the next tap rebuilds the
                // player in playMusic, which creates one when the field is null.
                if (record_play_is) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                    record_play_is = false;
                } else {
                    record_play_is = true;
                    audio_play_pause.setImageResource(R.mipmap.btn_storylist_pause);
                    playMusic(bgsound);
                    // A view is reported each time playback is started from here, not once per
                    // screen.
                    int catid = Integer.parseInt(tjSong.getCate_id());
                    ApiManager.MyShow_saveviews(catid, mHandler, getApplicationContext());
                }
            }
        });

        // Releases a player left by an earlier instance and makes a fresh one, so the first
        // playMusic call can reset it instead of creating it.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mMediaPlayer = new MediaPlayer();
        /**电话监听**/
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new MyPhoneListener();
        // Registers for call-state changes only; onDestroy removes this registration with
        // LISTEN_NONE.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        btn_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNet = NetUtils.isConnected(AudioPraise.this); //判断有无网络
                if (!isNet) {
                    Toast.makeText(AudioPraise.this, "当前无网络连接,请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tjSong == null) {
                    return;
                }
                // Playback is stopped before the share dialog opens; when nothing is playing, the
                // player is left as it is.
                if (record_play_is) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.reset();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                    record_play_is = false;
                }

                // The record id is turned into a string for the share link, and the content
                // doubles as the share title.
                showShareDialog(tjSong.getImg(), "" + tjSong.getCate_id(), tjSong.getContent());
            }
        });
    }

    private void initView() {
        // title_back and header_title_leftBtutton1 are looked up by the same id, so both fields
        // refer to one view.
        title_back = (Button) findViewById(R.id.header_title_leftBtutton1);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                record_play_is = false;
                finish();
            }
        });

        header_title_leftBtutton1 = (Button) findViewById(R.id.header_title_leftBtutton1);
        header_title_leftBtutton1.setVisibility(View.VISIBLE);
        title_tv = (TextView) findViewById(R.id.header_title_text);
        title_pw = (TextView) findViewById(R.id.header_title_rightTv);
        title_pw.setVisibility(View.VISIBLE);
        title_pw.setText("去录音");

        title_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics call is wrapped so that an exception there cannot stop the
                // navigation below.
                try {
                    BBSRv1Adapter.labelStatistics("my-record");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                record_play_is = false;

                Intent intent = new Intent();
                // An sso_id below 1 counts as logged out; the login screen is opened without
                // finishing this one, so the user comes back here.
                if (userBean.myInfoBean.getSso_id() < 1) {//未登录
                    intent.setClass(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(AudioPraise.this, AudioRecording.class);
                    startActivity(intent);
                    MobclickAgent.onEvent(getApplicationContext(), "my_record", "录音");
                    finish();
                }
            }
        });

        audio_icon = (RoundedImageView)findViewById(R.id.audio_icon);
        audio_img = (RoundedImageView) findViewById(R.id.audio_img);
        audio_img.setBackgroundResource(R.mipmap.zhanwei_fang);
        audio_play_pause = (ImageView) findViewById(R.id.audio_play_pause);
        audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
        audio_praise = (ImageView)findViewById(R.id.audio_praise);
        audio_name = (TextView)findViewById(R.id.audio_name);
        audio_record_num = (TextView)findViewById(R.id.audio_record_num);
        audio_desc = (TextView)findViewById(R.id.audio_desc);
        audio_duration = (TextView)findViewById(R.id.audio_duration);
        audio_listen_num = (TextView)findViewById(R.id.audio_listen_num);
        audio_praise_num = (TextView)findViewById(R.id.audio_praise_num);
        audio_linear_praise = (LinearLayout) findViewById(R.id.audio_linear_praise);
        audio_linear_views = (LinearLayout) findViewById(R.id.audio_linear_views);
        btn_share2 = (ImageView) findViewById(R.id.btn_share2);

    }

    /**
     * Builds the request body from opentype. "cate" or "reccate" uses action MyShow_getCateinfo
     * with cate_id, and "show" uses MyShow_getShowinfo with show_id and the user's sso_id. For
     * example, opentype "show", openvar "42" and sso_id 7 give {"show_id":"42","sso_id":7}. Any
     * other opentype sends "{}".
     */
    public void MyShow_getShowinfo(String openvar) {

        JSONStringer js = new JSONStringer();
        try {
            js.object();
            if (opentype.equals("cate") || opentype.equals("reccate")) {
                action = "MyShow_getCateinfo";
                js.key("cate_id").value(openvar);
            } else if (opentype.equals("show")) {
                action = "MyShow_getShowinfo";
                js.key("show_id").value(openvar);
                js.key("sso_id").value(userBean.myInfoBean.getSso_id());
            }
            js.endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog is closed on error, after the response is handled, and again in
        // message 2.
        dialogProgress = DialogProgress.show(this, "正在加载数据，请稍后", true, true, null);
        final TuiJianSong song = new TuiJianSong();
        GlobalBeans.ClientPost(js.toString(), action, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Log.e("Exception", e.toString());
                closeDialogProgress();
                Toast.makeText(AudioPraise.this, "数据加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject obj = new JSONObject(s);
                    // The response nests the item under a key equal to the action string, so the
                    // action chosen above must match what the server returns.
                    JSONObject ob = obj.getJSONObject(action);
                    song.setCate_id(ob.getString("id"));
                    if (ob.has("sso_id")) {
                        // sso_id is only set when the key exists and is non-empty; otherwise the
                        // item keeps TuiJianSong's default.
                        if (!ob.getString("sso_id").equals("") && !ob.isNull("sso_id")) {
                            song.setSso_id(Integer.parseInt(ob.getString("sso_id")));
                        }
                    }
                    song.setContent(ob.getString("content"));
                    song.setIcon(ob.getString("icon"));
                    song.setImg(ob.getString("image"));
                    song.setNickname(ob.getString("nickname"));
                    song.setFilename(ob.getString("filename"));
                    song.setViews(ob.getString("views"));
                    song.setDuration(ob.getString("duration"));
                    song.setPraise(ob.getString("praise"));
                    song.setCount(ob.getString("count"));
                    // A missing key or wrong type here throws JSONException, which is caught
                    // below; then no message is sent and the views keep their placeholders.
                    song.setCanpraise(ob.getInt("canpraise"));

                    // Hands the parsed item to mHandler, which fills the views.
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    msg.obj = song;
                    mHandler.sendMessage(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                closeDialogProgress();
            }
        });
    }

    /**
     * 播放背景音乐
     */
    private void playBgsound() {

        AudioManager mAudioManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
        int mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int setvol = (int) (mMaxVolume * 0.6);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setvol, 0);
        if (!bgsound.equals("")) {
            if (bgsoundPlayer != null) {
                bgsoundPlayer.reset();
                bgsoundPlayer.release();
                bgsoundPlayer = null;
            }
            bgsoundPlayer = new MediaPlayer();
            try {
                Log.d("sondddd", "file:///android_asset/" + bgsound + ".mp3");
                AssetFileDescriptor fileDescriptor = getAssets().openFd(bgsound);
                bgsoundPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            bgsoundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
        } else {
            if (bgsoundPlayer != null) {
                bgsoundPlayer.stop();
                bgsoundPlayer = null;
            }
        }

    }
    /**
     * A null source is ignored. An existing player is reset to the idle state so that
     * setDataSource is allowed again, and a released one (null) is replaced by a new player.
     */
    public void playMusic(String m3uFile) {
        if (m3uFile != null) {
            try {

                if (mMediaPlayer != null) {
                    mMediaPlayer.reset();
                } else {
                    mMediaPlayer = new MediaPlayer();
                }
                Log.d("pService", "-----------111-" + m3uFile);
                mMediaPlayer.setDataSource(m3uFile);
                Log.d("pService", "-----------prepareAsync-" + m3uFile);
                // Prepares in the background; playback starts in onPrepared.
                mMediaPlayer.prepareAsync();
                // Returning false from onError makes MediaPlayer call the completion listener, so
                // a playback error also resets the icon and record_play_is.
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                        return false;
                    }
                });
                mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        Log.e("MEDIAPLAYER ERRORS", "what: " + what + "  extra: " + extra);
                        return false;
                    }
                });

                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    public void onPrepared(MediaPlayer mediaPlayer) {
                        Log.d("pService", "-----------onPrepared-" + mediaPlayer.getDuration());
                        mediaPlayer.start();
                        Log.d("pService", "-----------start-" + mediaPlayer.getDuration());
                    }
                });
                // Playing to the end resets the icon and the flag, so the next tap on the image
                // starts playback again.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        audio_play_pause.setImageResource(R.mipmap.btn_storylist_play);
                        record_play_is = false;
                    }
                });

                Log.d("pService", "-----------finish-" + m3uFile);
            } catch (IOException ex) {
                Log.e("MEDIAPLAYER ERRORS", "IOException: " + ex.getMessage());
            } catch (Exception e) {
                Log.e("MEDIAPLAYER ERRORS", "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and clearing make the unregistering run once per listener.
        if (phoneListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            phoneListener = null;
        }

    }

    private final class MyPhoneListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only idle and ringing are handled; an answered call changes nothing here, and
            // playback resumes only when the state returns to idle.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // is_play_tel makes sure only a pause caused by ringing is followed up, and
                    // playPosition 0 means nothing was saved.
                    if (mMediaPlayer != null && playPosition > 0 && is_play_tel == 1) {
                        mMediaPlayer.seekTo(playPosition);
                        mMediaPlayer.start();
                        playPosition = 0;
                        is_play_tel = 0;
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        // Saves where playback was before pausing, so idle can seek back to it.
                        is_play_tel = 1;
                        playPosition = mMediaPlayer.getCurrentPosition();
                        mMediaPlayer.pause();
                    }
                    break;
            }
        }

    }

    private void showShareDialog(final String img, final String record_id, final String title) {
        // The dialog is shifted 100 pixels upward from its default position by the y offset in its
        // window attributes.
        dialog = new Dialog(this, R.style.MyDialog);

        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.verticalMargin = 0.0f;
        params.y = -100;
        win.setAttributes(params);

        dialog.setContentView(R.layout.item_dialog_save_share);
        dialog.setCancelable(true);
        dialog.show();

        ImageView record_share_weixin = (ImageView) dialog.findViewById(R.id.record_share_weixin);
        ImageView record_share_pyq = (ImageView) dialog.findViewById(R.id.record_share_pyq);
        ImageView record_share_qq = (ImageView) dialog.findViewById(R.id.record_share_qq);
        record_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i("hahaha", "================AudioPraise");
                // Each share button builds the same text and link from the title, the record id
                // and the user's linkid; only the target passed to shareToWX differs.
                String share_index = "我讲的故事《" + title+ "》快来听。@呼呼收音机";
                String share_url = "http://share.example/Index/record_view/id/" + record_id
                        + "/share_ulinkid/" + userBean.myInfoBean.getLinkid();
                HashMap<String, Object> story_info = new HashMap<>();
                story_info.put("title", title);
                story_info.put("content", share_index);
                story_info.put("image", img);
                story_info.put("targetUrl", share_url);
                // The "wx" target shares to a single chat.
                ShareManager.getShareManager(AudioPraise.this).shareToWX(story_info, "wx");
            }
        });
        record_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Log.i("hahaha", "================AudioPraise");
                String share_index = "我讲的故事《" + title+ "》快来听。@呼呼收音机";
                String share_url = "http://share.example/Index/record_view/id/" + record_id
                        + "/share_ulinkid/" + userBean.myInfoBean.getLinkid();
                HashMap<String, Object> story_info = new HashMap<>();
                story_info.put("title", title);
                story_info.put("content", share_index);
                story_info.put("image", img);
                story_info.put("targetUrl", share_url);
                // The "wxcircle" target shares to the timeline.
                ShareManager.getShareManager(AudioPraise.this).shareToWX(story_info, "wxcircle");
            }
        });
        record_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("hahaha", "================AudioPraise");
                dialog.dismiss();
                String share_index = "我讲的故事《" + title+ "》快来听。@呼呼收音机";
                String share_url = "http://share.example/Index/record_view/id/" + record_id
                        + "/share_ulinkid/" + userBean.myInfoBean.getLinkid();
                HashMap<String, Object> story_info = new HashMap<>();
                story_info.put("title", title);
                story_info.put("content", share_index);
                story_info.put("image", img);
                story_info.put("targetUrl", share_url);
                // The share manager kept shares to WeChat only.
                T.showShort(AudioPraise.this, "暂不支持QQ分享，请使用微信，朋友圈");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
