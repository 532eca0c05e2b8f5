/*
 * Records a voice diary to an MP3 file, with optional background music chosen from a server list,
 * and lets the user preview or save it. On create it pauses story playback, clears any earlier
 * recording held in SessionUtil, configures RecordManager, registers two receivers, and asks the
 * server whether recording is allowed. The record button toggles between start and stop. Starting
 * first checks the microphone and storage permissions, and a one-second Handler tick counts
 * seconds while recording. The file path, duration and background id are kept in SessionUtil
 * rather than in fields. A rerecord broadcast with success "true" discards the recording and
 * returns the screen to idle.
 */
package com.sylario.app.huhu.activity.diary;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.adapter.VoiceDiaryRecordMusicAdapter;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.dialog.diary.VoiceDiaryClassifyDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.VoiceDiaryModel;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 录制语音日记：选背景音乐、录音、试听、保存
 */
public class VoiceDiaryRecordActivity extends BaseActivity {

    public TextView header_title;
    public TextView text_music_name;
    public TextView text_add_music;
    public RecyclerView recyclerView;
    public ImageView voice_diary_record_anim_1;
    public ImageView voice_diary_record_anim_2;
    public RelativeLayout rl_voice_try;
    public RelativeLayout rl_voice_save;
    public TextView text_voice_record;
    public TextView text_voice_record_time;
    public ImageView img_voice_record;
    public TextView text_recyclerView_50;
    public TextView text_voice_try_50;
    public TextView text_voice_record_50;
    public TextView text_voice_save_50;

    private VoiceDiaryRecordMusicAdapter adapter;
    /**
     * The shared RecordManager instance; its configuration is set once, in initRecord.
     */
    final RecordManager recordManager = RecordManager.getInstance();

    /** 服务器是否允许录音，"0"为不允许 */
    private String canRecord = "";
    /** 未选背景音乐时试听页的背景图 */
    private String noselectImage = "";
    /** 当前背景音乐的图片 */
    private String bgImageUrl = "";

    /**
     * recordIsStart is true from a successful start until the next stop. hasRecord is true once a
     * stop has counted at least one second.
     */
    private boolean recordIsStart = false;
    private boolean hasRecord = false;
    /** 已录音秒数 */
    private int seconds = 0;
    private Handler timeHandler = new Handler();
    /**
     * Ticks once a second while recording. It reposts itself, so it keeps running until
     * removeCallbacks in start, stop or onDestroy. A recording stopped before the first tick keeps
     * seconds at 0.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            seconds++;
            text_voice_record_time.setText(StringUtils.getTimeFenMiao(seconds));
            timeHandler.postDelayed(this, 1000);
        }
    };

    private RerecordReceiver rerecordReceiver;
    private BgMusicReceiver bgMusicReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_diary_record_layout);

        // 录音期间暂停正在播放的故事
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));

        // initRecord clears the previous file before initRecordStatus draws the idle state.
        // initData runs last because it answers asynchronously and only fills canRecord, the
        // images and the music list.
        header_title.setText("录制日记");
        text_music_name.setText(Contexts.RECORD_BG_MUSIC_DEFAULT);
        // Each session starts with no background music selected.
        SessionUtil.setVoiceDiaryRecordBackgroundId("");
        initRecord();
        initBroadCast();
        initRecordStatus();
        initData();
    }

    /**
     * 准备录音：是否可录、默认背景图、背景音乐列表
     */
    private void initData() {
        new VoiceDiaryModel(this).goRecord(new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // getmMsg carries the allow flag, getmObj1 the default image, and getmObj2 the
                // music list.
                canRecord = event.getmMsg();
                noselectImage = event.getmObj1().toString();
                // Keeps a url that BgMusicReceiver already set if that broadcast arrived before
                // this response.
                if (bgImageUrl.isEmpty()) {
                    bgImageUrl = noselectImage;
                }
                @SuppressWarnings("unchecked")
                ArrayList<HashMap<String, Object>> musicList = (ArrayList<HashMap<String, Object>>) event.getmObj2();
                // With no music the picker is hidden and no adapter is created, so each later
                // adapter call is skipped by its null check.
                if (musicList == null || musicList.size() == 0) {
                    text_add_music.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                text_add_music.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter = new VoiceDiaryRecordMusicAdapter(musicList);
                recyclerView.setLayoutManager(new LinearLayoutManager(VoiceDiaryRecordActivity.this, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onException(String msg) {
                // On failure the picker is hidden. canRecord stays "", so recording is still
                // allowed.
                text_add_music.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 录音配置，录音文件路径保存在SessionUtil中，试听和上传从那里读取
     */
    private void initRecord() {
        // A file left from an earlier session is deleted before the stored path is cleared.
        FileUtils.deleteFile(SessionUtil.getVoiceDiaryLocalUrl());
        SessionUtil.setVoiceDiaryLocalUrl("");
        SessionUtil.setVoiceDiaryRecordDuration("");
        recordManager.init(getApplication());
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        // Records at 16 kHz with 16-bit PCM input, encoded to MP3.
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        // Files go to Record/diary/ under external storage, which is why WRITE_EXTERNAL_STORAGE is
        // requested together with RECORD_AUDIO.
        String recordDir = String.format(Locale.getDefault(), "%s/Record/diary/", Environment.getExternalStorageDirectory().getAbsolutePath());
        recordManager.changeRecordDir(recordDir);
        // The path is stored only when RecordManager delivers the result file, not when recording
        // starts.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                SessionUtil.setVoiceDiaryLocalUrl(result.getAbsolutePath());
            }
        });
    }

    /**
     * 录音按钮及试听、保存的显示状态
     */
    private void initRecordStatus() {
        // There are three states: recording; stopped with a recording, where preview and save are
        // shown; and idle. The time label is set here only when not recording, because the tick
        // updates it during recording.
        if (recordIsStart) {
            voice_diary_record_anim_1.setVisibility(View.VISIBLE);
            voice_diary_record_anim_2.setVisibility(View.VISIBLE);
            text_voice_record.setText("录音中");
            text_voice_record_50.setText("点击结束");
            rl_voice_try.setVisibility(View.GONE);
            rl_voice_save.setVisibility(View.GONE);
        } else {
            voice_diary_record_anim_1.setVisibility(View.GONE);
            voice_diary_record_anim_2.setVisibility(View.GONE);
            text_voice_record_time.setText(StringUtils.getTimeFenMiao(seconds));
            if (hasRecord) {
                text_voice_record.setText("录音完成");
                text_voice_record_50.setText("重新录制");
                rl_voice_try.setVisibility(View.VISIBLE);
                rl_voice_save.setVisibility(View.VISIBLE);
            } else {
                text_voice_record.setText("");
                text_voice_record_50.setText("点击录音");
                rl_voice_try.setVisibility(View.GONE);
                rl_voice_save.setVisibility(View.GONE);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.img_voice_record:
            case R.id.text_voice_record_50:
                // The same button stops a running recording; the server flag is checked only when
                // starting one.
                if (recordIsStart) {
                    stopMyRecord();
                } else if (canRecord.equals("0")) {
                    T.showShort(this, "今天已经录过日记了，明天再来吧");
                } else {
                    checkRecordPermission();
                }
                break;
            case R.id.text_recyclerView_50:
                // 不使用背景音乐
                if (adapter != null) {
                    // Stops the list's music and clears the chosen background id. The shown music
                    // name and the preview image are left as they are.
                    adapter.stopMediaPlayer();
                }
                SessionUtil.setVoiceDiaryRecordBackgroundId("");
                break;
            case R.id.img_voice_try:
            case R.id.text_voice_try_50:
                // Preview and save need a finished recording; without one these taps do nothing.
                if (hasRecord) {
                    if (adapter != null) {
                        adapter.pauseMediaPlayer(true);
                    }
                    Intent intent = new Intent(this, VoiceDiaryRecordTryActivity.class);
                    // The preview screen gets the chosen music's image, or the default image when
                    // no music has been picked.
                    intent.putExtra("url", bgImageUrl);
                    startActivity(intent);
                }
                break;
            case R.id.img_voice_save:
            case R.id.text_voice_save_50:
                if (hasRecord) {
                    new VoiceDiaryClassifyDialog(this).showTsDialog();
                }
                break;
        }
    }

    /**
     * 检测录音权限
     */
    private void checkRecordPermission() {
        String[] PERMISSIONS = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        List<String> mPermissionList = new ArrayList<>();
        // Collects only the permissions not yet granted. When none are missing, recording starts
        // right away.
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(PERMISSIONS[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            requestPermission(mPermissionList);
        } else {
            startMyRecord();
        }
    }

    /**
     * 逐个请求权限，全部同意后开始录音
     */
    private void requestPermission(final List<String> mPermissionList) {
        // Asks for the first missing permission, removes it once granted, and recurses. Two
        // missing permissions therefore mean two prompts before startMyRecord. A denial ends the
        // chain with a dialog, and recording does not start.
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(mPermissionList.get(0))
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        mPermissionList.remove(0);
                        if (mPermissionList.size() > 0) {
                            requestPermission(mPermissionList);
                        } else {
                            startMyRecord();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        new CommonDialogNoTitle("请在手机的“设置>应用>权限管理”中，允许呼呼收音机访问麦克风和存储", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
                            @Override
                            public void onClick(int clickID) {
                            }
                        }).showTsDialog();
                    }
                });
    }

    /**
     * 开始录音，重新录制时覆盖上一次的录音
     */
    private void startMyRecord() {
        // If something throws, the error is logged and the screen is redrawn from the flags set so
        // far. A throw from recordManager.start leaves recordIsStart false, so the idle state is
        // shown.
        try {
            // Starting again discards the previous recording's file first.
            FileUtils.deleteFile(SessionUtil.getVoiceDiaryLocalUrl());
            SessionUtil.setVoiceDiaryLocalUrl("");
            recordManager.start();
            recordIsStart = true;
            hasRecord = false;
            seconds = 0;
            timeHandler.removeCallbacks(timeRunnable);
            // Any earlier tick is removed before posting, so two runnables never count at once.
            // The first tick comes after one second.
            timeHandler.postDelayed(timeRunnable, 1000);
            if (adapter != null) {
                adapter.pauseMediaPlayer(false);
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        initRecordStatus();
    }

    /**
     * 结束录音，保存时长
     */
    private void stopMyRecord() {
        // The tick is removed first so that seconds stops changing before it is read below.
        timeHandler.removeCallbacks(timeRunnable);
        try {
            recordManager.stop();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        recordIsStart = false;
        // Stopping after 3 ticks stores duration "3" and shows preview and save. Stopping at 0
        // stores "0" and returns to the idle state.
        hasRecord = seconds > 0;
        SessionUtil.setVoiceDiaryRecordDuration(seconds + "");
        if (adapter != null) {
            adapter.pauseMediaPlayer(true);
        }
        initRecordStatus();
    }

    /**
     * 重新录制或发送完成后回到未录音状态
     */
    private void resetRecord() {
        // A running recording is stopped first, so the recorder and the tick are halted before the
        // file is deleted.
        if (recordIsStart) {
            stopMyRecord();
        }
        FileUtils.deleteFile(SessionUtil.getVoiceDiaryLocalUrl());
        SessionUtil.setVoiceDiaryLocalUrl("");
        SessionUtil.setVoiceDiaryRecordDuration("");
        hasRecord = false;
        seconds = 0;
        initRecordStatus();
    }

    /** 动态注册广播：重新录制 / 背景音乐变化 */
    private void initBroadCast() {
        rerecordReceiver = new RerecordReceiver();
        IntentFilter rerecordFilter = new IntentFilter("com.sylario.app.widget.view.voice.diary.stop.my.record");
        rerecordFilter.setPriority(999);
        registerReceiver(rerecordReceiver, rerecordFilter);

        bgMusicReceiver = new BgMusicReceiver();
        IntentFilter bgMusicFilter = new IntentFilter("com.sylario.app.widget.view.voice.diary.bg.music.name");
        bgMusicFilter.setPriority(999);
        registerReceiver(bgMusicReceiver, bgMusicFilter);
    }

    class RerecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an explicit success of "true" resets the screen; a missing extra is ignored.
            if ("true".equals(intent.getStringExtra("success"))) {
                resetRecord();
            }
        }
    }

    class BgMusicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String name = intent.getStringExtra("name");
            String url = intent.getStringExtra("url");
            text_music_name.setText(name == null ? "" : name);
            // A missing or empty url falls back to the server's default image, which stays ""
            // until initData has answered.
            bgImageUrl = (url == null || url.isEmpty()) ? noselectImage : url;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick and, if still recording, the recorder, so neither keeps running after the
        // activity is gone.
        timeHandler.removeCallbacks(timeRunnable);
        if (recordIsStart) {
            try {
                recordManager.stop();
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        if (adapter != null) {
            adapter.stopMediaPlayer();
        }
        // Errors from unregistering are logged so super.onDestroy still runs.
        try {
            unregisterReceiver(rerecordReceiver);
            unregisterReceiver(bgMusicReceiver);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        super.onDestroy();
    }
}
