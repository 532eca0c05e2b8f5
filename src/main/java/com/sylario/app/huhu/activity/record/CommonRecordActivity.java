/*
 * Runs a voice-recording screen: the user records up to a server-given number of seconds,
 * optionally over an accompaniment list and a script, then pauses, previews, re-records or uploads
 * the result. onCreate sets up the recorder and requests the recording config, and only when that
 * config arrives are the accompaniment list built, the length limit read and the countdown timer
 * created. A single CountDownTimer drives both the elapsed-time display and the automatic finish
 * at the limit, while a second timer drives the preview display. Several boolean and long fields
 * are shared state read by the click handler to decide which action is allowed, so their values
 * must stay in step with the recorder and the visible buttons.
 */
package com.sylario.app.huhu.activity.record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.ImgFileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.WebViewActivity;
import com.sylario.app.huhu.adapter.CommonRecordMusicAdapter;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.dialog.common.CommonDialogTypeOne;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.AnchorModel;
import com.sylario.app.huhu.mvp.model.EggModel;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class CommonRecordActivity extends BaseActivity {

    @BindView(R.id.header_text_right)
    public TextView header_text_right;
    @BindView(R.id.iv_window)
    ImageView iv_window;
    @BindView(R.id.rl_accompany)
    RelativeLayout rl_accompany;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_record_content)
    TextView textRecordContent;
    @BindView(R.id.sv_text)
    ScrollView sv_text;
    @BindView(R.id.img_record_btn)
    ImageView imgRecordBtn;
    @BindView(R.id.gif_record_btn)
    GifImageView gifRecordBtn;
    @BindView(R.id.text_record_time)
    TextView textRecordTime;
    @BindView(R.id.img_record_text_arrow)
    ImageView imgRecordTextArrow;
    @BindView(R.id.text_record)
    TextView textRecord;
    @BindView(R.id.img_record_again_btn)
    ImageView imgRecordAgainBtn;
    @BindView(R.id.img_record_finish_btn)
    ImageView imgRecordFinishBtn;
    @BindView(R.id.text_record_again)
    TextView textRecordAgain;
    @BindView(R.id.text_record_finish)
    TextView textRecordFinish;
    @BindView(R.id.text_add_content)
    TextView textAddContent;
    @BindView(R.id.text_record_status)
    TextView textRecordStatus;

    private CommonRecordMusicAdapter adapter;

    /**
     * Elapsed seconds shown while recording; it counts from the start of the whole take, so
     * earlier paused segments are included.
     */
    private long RECORD_TIME = 0;
    /**
     * Total seconds recorded so far across pauses; the next timer only covers MAX_RECORD_TIME
     * minus this value, and it is saved as the file length on upload.
     */
    private long HAS_RECORD_TIME = 0;
    /**
     * Seconds of preview still left to play; zero means the next preview starts from the full
     * recorded length.
     */
    private long TRY_RECORD_TIME = 0;
    /**
     * Length limit in seconds from the session; while it stays 0 no timer is built and CLICK_ABLE
     * stays false, so the record, re-record and finish buttons do nothing.
     */
    private long MAX_RECORD_TIME = 0;
    final RecordManager recordManager = RecordManager.getInstance();
    private boolean mediaIsPause = false;
    private boolean recordIsStart = false;
    private boolean recordIsPause = false;
    /**
     * Set only once a positive limit has produced a timer, guarding the record, re-record and
     * finish buttons.
     */
    private boolean CLICK_ABLE = false;
    /**
     * True after a pause or automatic finish; it enables preview and makes initTime rebuild the
     * timer from the remaining time.
     */
    private boolean FINISHED_RECORD = false;
    private boolean EXIT_DIALOG_IS_SHOW = false;
    /**
     * Defaults to "1" (plain upload followed by an entrance lookup); any other value from the
     * intent sends the file through the EggModel upload and a broadcast.
     */
    private String type = "1";
    private MediaPlayer mMediaPlayer;//试听播放器
    private CountDownTimer timer;//总时间计时器
    private CountDownTimer tryTimer;//试听计时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_record_layout);

        // Other app audio is paused before anything else so it does not play into the microphone.
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));
        ButterKnife.bind(this);
        // Clears any script left by an earlier visit, so onActivityResult can treat an empty value
        // as "no text added".
        SessionUtil.setValueString("common_record_add_text", "");
        // The recorder and file path are prepared before the config request, so the path exists
        // even if the request is slow.
        initRecord();
        initData();

    }

    /**
     * Runs only from the config callback in initData; if that request fails the limit is never
     * read and the timer is never built.
     */
    private void initView() {
        String max = SessionUtil.getValueString("common_record_max_dur");
        String contentStr = SessionUtil.getValueString("common_record_content");
        try {
            // A missing or non-numeric value leaves MAX_RECORD_TIME at its previous value, which
            // is 0 on first entry.
            MAX_RECORD_TIME = Integer.parseInt(max);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Without a preset script the script area is hidden and the header button offers to add
        // one instead.
        if (contentStr.isEmpty()) {
            imgRecordTextArrow.setVisibility(View.GONE);
            sv_text.setVisibility(View.GONE);
            header_text_right.setVisibility(View.VISIBLE);
            header_text_right.setTextColor(getResources().getColor(R.color.text_color_blue));
            header_text_right.setText("编辑文稿");
        } else {
            imgRecordTextArrow.setVisibility(View.VISIBLE);
            sv_text.setVisibility(View.VISIBLE);
            initTopText(contentStr);
        }
        // Must run after MAX_RECORD_TIME is parsed, since the timer length depends on it.
        initMaxTimer();
    }

    private void initTopText(String content) {
        // The script is padded with blank lines before and after it inside the scroll view.
        textRecordContent.setText("\n" + content + "\n\n\n\n\n\n");
    }


    private void initData() {
        Intent intent = getIntent();
        String configId = "";
        if (intent != null) {
            // type and configId come from the launching intent; without an intent configId stays
            // empty and type keeps "1".
            type = intent.getStringExtra("type_id");
            configId = intent.getStringExtra("config_id");
        }
        new AnchorModel().getAudioRecordConfig(configId, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                // The first object of the response is taken as the list of accompaniment entries,
                // each a key-value map handed to the adapter.
                ArrayList<HashMap<String, Object>> audio_config_arr = (ArrayList) testEvent.getmObj1();
                initRecyclerView(audio_config_arr);
                initView();
            }

            @Override
            public void onException(String s) {

            }
        });
    }

    /**
     * Builds but does not start the limit timer; initTime starts it when recording begins.
     */
    private void initMaxTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (MAX_RECORD_TIME > 0) {
            CLICK_ABLE = true;
            // Example: MAX 60 and HAS 20 give a 40 000 ms timer; at its first tick with 40 000 ms
            // left RECORD_TIME is 60 − 40 = 20, so the display continues from the earlier segment.
            timer = new CountDownTimer((MAX_RECORD_TIME - HAS_RECORD_TIME) * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    RECORD_TIME = (MAX_RECORD_TIME - l / 1000);
                    textRecordTime.setText(getDateFromSeconds(RECORD_TIME));
                    // HAS_RECORD_TIME follows every tick, so after a pause it holds the seconds
                    // reached and the next timer covers only the remainder.
                    HAS_RECORD_TIME = RECORD_TIME;
                }

                @Override
                public void onFinish() {
                    // Reaching zero ends the take exactly at the limit without any user action.
                    finishRecord();
                }
            };
        }
    }

    /**
     * 秒数转成00:00形式
     */
    public static String getDateFromSeconds(long seconds) {
        // Negative input yields a single space rather than a time.
        if (seconds < 0) {
            return " ";
        }
        Date date = new Date();
        date.setTime(seconds * 1000);
        // The seconds are formatted as an epoch time with minutes and seconds only, so 75 gives
        // "01:15"; minutes wrap at 60.
        return new SimpleDateFormat("mm:ss").format(date);
    }

    /**
     * 初始化间奏 List
     */
    private void initRecyclerView(ArrayList<HashMap<String, Object>> audioList) {
        // A null or empty list leaves adapter null, which is why every later adapter call checks
        // for null.
        if (audioList != null && audioList.size() > 0) {
            adapter = new CommonRecordMusicAdapter(audioList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (null != manager && manager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        // Swipe-back is allowed only while the first item is visible, so swiping a
                        // scrolled list moves the list instead of closing the screen.
                        mSwipeBackHelper.setSwipeBackEnable(firstVisibleItem == 0);
                    }
                }
            });
        }
    }

    @OnClick({R.id.img_record_btn, R.id.img_record_again_btn, R.id.img_record_finish_btn, R.id.header_back, R.id.header_text_right, R.id.iv_window, R.id.text_add_content, R.id.gif_record_btn, R.id.text_record_status})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.header_back://返回
                exitDialog();
                break;
            case R.id.img_record_btn://开始录音
                // CLICK_ABLE blocks recording until a positive limit has produced a timer.
                if (CLICK_ABLE) {
                    // Once HAS_RECORD_TIME equals the limit (set in finishRecord) the take is
                    // full, so the button only shows the limit message.
                    if (HAS_RECORD_TIME != MAX_RECORD_TIME) {
                        checkRecordPermission();
                    } else {
                        showMaxToast();
                    }
                }
                break;
            case R.id.img_record_again_btn://重新录制
                if (CLICK_ABLE) {
                    resetRecordStatus();
                }
                break;
            case R.id.img_record_finish_btn://完成录音
                if (CLICK_ABLE) {
                    // A DialogListener type of 1 is the "save" button; any other choice just
                    // closes the dialog.
                    new CommonDialogTypeOne(CommonRecordActivity.this, "提示", "是否保存此次录音", "取消", "保存", false, new CommonDialogTypeOne.DialogListener() {
                        @Override
                        public void onClick(int type) {
                            if (type == 1) {
                                saveRecord();
                            }
                        }
                    }).showTsDialog();
                }
                break;
            case R.id.header_text_right://编辑文稿
            case R.id.text_add_content:
                startAddTextActivity();
                break;
            case R.id.gif_record_btn://暂停录音
                // Minimum length defaults to 1 second when the session value is missing or not a
                // number.
                int time = 1;
                try {
                    time = Integer.parseInt(SessionUtil.getValueString("common_record_min_dur"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Pausing needs more than the minimum seconds; a shorter take routes to
                // exitDialog, which while recording asks whether to discard it.
                if (RECORD_TIME > time) {
                    pauseRecord();
                } else {
                    exitDialog();
                }
                break;
            case R.id.iv_window:
                // The blurred overlay covers the accompaniment list during recording and catches
                // its taps, showing this message instead.
                T.showLong(this, "录音过程中不可更换伴奏");
                break;
            case R.id.text_record_status://试听录音
                // Preview works only while the recorder is not running and after at least one
                // pause or finish.
                if (!recordIsStart) {
                    if (FINISHED_RECORD) {
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            pausePlay();
                            initTryPlayImgStatus(true);
                            // Cancelling keeps TRY_RECORD_TIME, so the next preview continues the
                            // countdown where it stopped.
                            if (tryTimer != null) {
                                tryTimer.cancel();
                            }
                        } else {
                            rePlay();
                            startTryTime();
                        }
                    }

                }
                break;
        }
    }

    /**
     * 提示最大录音时长 toast
     */
    private void showMaxToast() {
        // Example: 90 seconds gives 1 minute 30 seconds, 60 gives "1 minute" only, 45 gives "45
        // seconds" only.
        int min = (int) (MAX_RECORD_TIME / 60);
        int sec = (int) (MAX_RECORD_TIME % 60);
        if (min == 0) {
            T.showLong(CommonRecordActivity.this, "录音时长不能超过" + sec + "秒");
        } else if (sec == 0) {
            T.showLong(CommonRecordActivity.this, "录音时长不能超过" + min + "分钟");
        } else {
            T.showLong(CommonRecordActivity.this, "录音时长不能超过" + min + "分钟" + sec + "秒");
        }
    }

    /**
     * 重新录制
     */
    private void resetRecordStatus() {
        // Players and the recorder are stopped before initRecord, because initRecord deletes the
        // file at the recorded path.
        if (adapter != null) {
            adapter.stopMediaPlayer();
        }
        if (tryTimer != null) {
            tryTimer.cancel();
            TRY_RECORD_TIME = 0;
        }
        stopPlay();
        shouldStopRecord();
        initRecord();
        // HAS_RECORD_TIME is reset before initMaxTimer so the new timer spans the whole limit.
        HAS_RECORD_TIME = 0;
        initMaxTimer();
        FINISHED_RECORD = false;
        imgRecordBtn.setVisibility(View.VISIBLE);
        gifRecordBtn.setVisibility(View.GONE);
        // Hiding and clearing the overlay lets showBlurry take a fresh snapshot on the next
        // recording.
        iv_window.setVisibility(View.GONE);
        iv_window.setImageDrawable(null);
        textRecordStatus.setText("准备录音");
        textRecordTime.setText("00:00");
        textRecordStatus.setCompoundDrawables(null, null, null, null);
        textRecord.setText("继续录制");
        textRecord.setVisibility(View.GONE);
        textRecordAgain.setVisibility(View.GONE);
        textRecordFinish.setVisibility(View.GONE);
        imgRecordAgainBtn.setVisibility(View.GONE);
        imgRecordFinishBtn.setVisibility(View.GONE);

    }

    /**
     * 录音试听倒计时
     */
    private void startTryTime() {
        // Preview countdown: the timer runs for the preview seconds left and shows "played/total"
        // on each tick.
        try {
            if (tryTimer != null) {
                tryTimer.cancel();
            }
            // Zero means a fresh preview, so it starts from the full recorded length.
            if (TRY_RECORD_TIME == 0) {
                TRY_RECORD_TIME = HAS_RECORD_TIME;
            }
            tryTimer = new CountDownTimer(TRY_RECORD_TIME * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // x is the seconds elapsed since the last tick, because TRY_RECORD_TIME
                    // shrinks each tick. Example with HAS 10 and whole-second ticks: l 10 000
                    // gives x 0, shows 00:00/00:10; l 9 000 gives x 1, shows 00:01, TRY 9; l 8 000
                    // gives x 1, shows 00:02, TRY 8.
                    long x = TRY_RECORD_TIME - l / 1000;
                    String resultTime = getDateFromSeconds(x + HAS_RECORD_TIME - TRY_RECORD_TIME) + "/" + getDateFromSeconds(HAS_RECORD_TIME);
                    initTryTimeText(resultTime);
                    // Keeping the remaining seconds here is what lets a paused preview resume with
                    // a shorter timer and a continued display.
                    TRY_RECORD_TIME = TRY_RECORD_TIME - x;
                }

                @Override
                public void onFinish() {
                    // At the end the display shows only the total length again.
                    textRecordTime.setText(getDateFromSeconds(HAS_RECORD_TIME));
                }
            };
            tryTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTryTimeText(String time) {
        // The text is "mm:ss/mm:ss", 11 characters; from index 5 (the slash) to the end is greyed
        // so only the played time stands out.
        if (time != null && time.length() > 5) {
            SpannableString ss = new SpannableString(time);
            int count = ss.length();
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_c3c3c3)), 5, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textRecordTime.setText(ss);
        }
    }

    /**
     * 跳转选词编辑器
     */
    private void startAddTextActivity() {
        Intent intent = new Intent(CommonRecordActivity.this, CommonRecordAddTextActivity.class);
        // The request code 100 is paired with result code 200 in onActivityResult.
        startActivityForResult(intent, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new script is read from the session key rather than the result intent; an empty
        // value leaves the current view unchanged.
        if (requestCode == 100 && resultCode == 200) {
            String textContent = SessionUtil.getValueString("common_record_add_text");
            if (!textContent.isEmpty()) {
                imgRecordTextArrow.setVisibility(View.VISIBLE);
                initTopText(textContent);
                sv_text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 退出提示 dialog
     */
    private void exitDialog() {
        // recordIsStart is false while paused, so a paused take closes the screen without a
        // prompt. EXIT_DIALOG_IS_SHOW stops repeated taps from stacking prompts and is cleared on
        // either button.
        if (recordIsStart && !EXIT_DIALOG_IS_SHOW) {
            EXIT_DIALOG_IS_SHOW = true;
            new CommonDialogTypeOne(CommonRecordActivity.this, "提示", "当前正在录音，是否放弃录音", "取消", "确定", false, new CommonDialogTypeOne.DialogListener() {
                @Override
                public void onClick(int type) {
                    EXIT_DIALOG_IS_SHOW = false;
                    if (type == 1) {
                        finish();
                    }
                }
            }).showTsDialog();
        } else {
            finish();
        }
    }


    /**
     * 保存录音
     */
    private void saveRecord() {
        // The length is stored before uploading so the next screen can read the recorded seconds.
        SessionUtil.setValueString("audio_file_second", HAS_RECORD_TIME + "");
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中");
        // The file path is the one set in initRecord.
        File audioFile = new File(SessionUtil.getVoiceRecordLocalUrl());
        String audioName = audioFile.getName();

        if (type.equals("1")) {
            //普通录音
            new AnchorModel().upload(audioFile, audioName, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    //上传文件成功
                    dialogProgress.dismiss();
                    // The message of the upload response is passed on as the uploaded file's URL.
                    goAudioRecordEntrance(testEvent.getmMsg());
                }

                @Override
                public void onException(String s) {
                    // On failure only the progress dialog closes; the screen stays open so the
                    // user can try saving again.
                    try {
                        dialogProgress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //蛋
            new EggModel(this).fileUploadAudio(audioFile, audioName, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {

                    dialogProgress.dismiss();
                    //发出广播
                    sendSaveBroadcast(testEvent.getmObj1().toString());
                    finish();
                }

                @Override
                public void onException(String s) {
                    try {
                        dialogProgress.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 获取录音入口并跳转
     */
    private void goAudioRecordEntrance(String resultUrl) {
        // Asks the server where to go with the uploaded URL, closes any open WebViewActivity,
        // opens the returned target and closes this screen; a failed request leaves the user here.
        new AnchorModel().getAudioRecordEntrance(type, resultUrl, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                HashMap<String, Object> mUrl = (HashMap<String, Object>) testEvent.getmObj1();
                ActivityManager.getAppManager().finishActivity(WebViewActivity.class);
                GoActivity.startActivity(CommonRecordActivity.this, mUrl);

                finish();
            }

            @Override
            public void onException(String s) {

            }
        });
    }


    /**
     * 保存成功发送广播
     */
    private void sendSaveBroadcast(String url) {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.record.file_url.broadcast");
        intent.putExtra("jsonData", url);
        sendBroadcast(intent);
    }

    /**
     * 录音结束
     */
    private void finishRecord() {
        // Called from the limit timer's onFinish, so the display and HAS_RECORD_TIME are pinned to
        // exactly the limit.
        textRecordTime.setText(getDateFromSeconds(MAX_RECORD_TIME));
        HAS_RECORD_TIME = MAX_RECORD_TIME;
        textRecord.setText("录制完成");
        FINISHED_RECORD = true;
        // RECORD_TIME is reset so the minimum-length check starts over if recording resumes.
        RECORD_TIME = 0;
        timer.cancel();
        initRecordStatus(false);
        pauseMyRecord();
        stopPlay();
        if (adapter != null) {
            // The accompaniment is stopped here, whereas pauseRecord only pauses it.
            adapter.stopMediaPlayer();
        }
    }

    /**
     * 暂停录音
     */
    private void pauseRecord() {
        // Setting FINISHED_RECORD on a manual pause enables preview and makes initTime rebuild the
        // timer for the remaining seconds; reusing the cancelled timer would restart the full
        // length.
        FINISHED_RECORD = true;
        RECORD_TIME = 0;
        timer.cancel();
        initRecordStatus(false);
        pauseMyRecord();
        stopPlay();
        if (adapter != null) {
            // The adapter call with true pairs with the false call in startMyRecord.
            adapter.pauseMediaPlayer(true);
        }
    }

    /**
     * 检测录音权限
     */
    private void checkRecordPermission() {
        // Recording needs the microphone plus storage access for the MP3 file.
        String[] PERMISSIONS = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        List<String> mPermissionList = new ArrayList<>();

        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(PERMISSIONS[i]);
            }
        }

        // Missing permissions are requested one at a time; recording starts only after every one
        // is granted.
        if (mPermissionList.size() > 0) {
            requestPermission(mPermissionList);
        } else {
            startMyRecord();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, both players and both timers so none outlives the screen.
        if (timer != null) {
            timer.cancel();
        }
        if (tryTimer != null) {
            tryTimer.cancel();
        }
        if (adapter != null) {
            adapter.stopMediaPlayer();
        }
        stopPlay();
        shouldStopRecord();
        super.onDestroy();
    }

    /**
     * 初始化试听播放audio
     */
    private void initPlayMusic(String pathPlay) {
        // A running player is released before a new one replaces the field.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            stopPlay();
        }
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(pathPlay);
            // Playback starts in the prepared callback, so the status switches to "pause preview"
            // only once audio actually plays.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                    initTryPlayImgStatus(false);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // At the end of the file the status returns to "click to preview".
                    initTryPlayImgStatus(true);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /**
     * 初始化播放状态样式
     */
    private void initTryPlayImgStatus(boolean type) {
        Drawable drawablePlay = getResources().getDrawable(R.mipmap.common_record_try_play);
        // Both icons take the play icon's bounds so the label does not shift when they swap.
        drawablePlay.setBounds(0, 0, drawablePlay.getMinimumWidth(), drawablePlay.getMinimumHeight());
        Drawable drawableStop = getResources().getDrawable(R.mipmap.common_record_try_stop);
        drawableStop.setBounds(0, 0, drawablePlay.getMinimumWidth(), drawablePlay.getMinimumHeight());

        if (type) {
            textRecordStatus.setText("点击试听");
            textRecordStatus.setCompoundDrawables(drawablePlay, null, null, null);
        } else {
            textRecordStatus.setText("暂停试听");
            textRecordStatus.setCompoundDrawables(drawableStop, null, null, null);
        }

    }

    private void stopPlay() {
        if (mMediaPlayer != null) {
            try {
                // stop can throw when the player never reached a prepared state; release and
                // clearing the field still run.
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //暂停播放音频
    private void pausePlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                try {
                    mMediaPlayer.pause();
                    // The flag makes rePlay resume this player instead of loading the file again.
                    mediaIsPause = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void rePlay() {
        try {
            // A paused player resumes in place; otherwise a new player is built from the recorded
            // file.
            if (mediaIsPause && mMediaPlayer != null) {
                mMediaPlayer.start();
                initTryPlayImgStatus(false);
            } else {
                //当前暂停状态不是mediaPlayer暂停
                initPlayMusic(SessionUtil.getVoiceRecordLocalUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始或者重新录音时设置时间
     */
    private void initTime() {
        // Cancelling the preview and clearing TRY_RECORD_TIME means the next preview covers the
        // whole, longer take.
        RECORD_TIME = 0;
        stopPlay();
        if (tryTimer != null) {
            tryTimer.cancel();
            TRY_RECORD_TIME = 0;
        }
        // timer is null when the limit is not positive, so no countdown starts.
        if (timer != null) {
            // After a pause or finish the old timer is replaced by one sized to the remaining
            // seconds before starting.
            if (FINISHED_RECORD) {
                initMaxTimer();
            }
            timer.start();
        }
    }

    /**
     * 开始录音
     */
    private void startMyRecord() {
        try {
            initRecordStatus(true);
            initTime();
            // resume continues the same file after a pause; start begins a new one.
            if (recordIsPause) {
                recordManager.resume();
            } else {
                recordManager.start();
            }
            recordIsStart = true;
            recordIsPause = false;
            if (adapter != null) {
                adapter.pauseMediaPlayer(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化录音状态样式
     */
    private void initRecordStatus(boolean type) {
        // true shows the recording state; false shows re-record, finish and preview controls.
        if (type) {
            //录音中
            imgRecordBtn.setVisibility(View.GONE);
            gifRecordBtn.setVisibility(View.VISIBLE);
            // The accompaniment list is covered by a blurred snapshot while recording.
            showBlurry();
            textRecordStatus.setText("录音中");
            textRecordStatus.setCompoundDrawables(null, null, null, null);
            textRecord.setVisibility(View.GONE);
            textRecordAgain.setVisibility(View.GONE);
            textRecordFinish.setVisibility(View.GONE);
            imgRecordAgainBtn.setVisibility(View.GONE);
            imgRecordFinishBtn.setVisibility(View.GONE);
        } else {
            imgRecordBtn.setVisibility(View.VISIBLE);
            gifRecordBtn.setVisibility(View.GONE);
            textRecord.setVisibility(View.VISIBLE);
            textRecordAgain.setVisibility(View.VISIBLE);
            textRecordFinish.setVisibility(View.VISIBLE);
            imgRecordAgainBtn.setVisibility(View.VISIBLE);
            imgRecordFinishBtn.setVisibility(View.VISIBLE);
            initTryPlayImgStatus(true);
        }
    }

    /**
     * 停止录音
     */
    private void shouldStopRecord() {
        try {
            // A paused recorder is resumed first, so stop is always issued from the recording
            // state.
            if (recordIsPause) {
                recordManager.resume();
                recordIsPause = false;
                recordIsStart = true;
            }
            recordManager.stop();
            recordIsPause = false;
            recordIsStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停录音器
     */
    private void pauseMyRecord() {
        try {
            recordManager.pause();
            // The pause flag tells startMyRecord to resume rather than start, and recordIsStart
            // false re-enables preview and a prompt-free exit.
            recordIsPause = true;
            recordIsStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求权限的方法
     */
    private void requestPermission(final List<String> mPermissionList) {
        // Requests only the head of the list; on grant it removes that entry and recurses until
        // the list is empty, then starts recording.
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
                        // A denial stops the chain and only shows a dialog pointing to the system
                        // permission settings; recording does not start.
                        CommonDialogNoTitle dialog = new CommonDialogNoTitle("请在手机的“设置>应用>权限管理”中，允许呼呼收音机访问麦克风和存储", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
                            @Override
                            public void onClick(int clickID) {
                            }
                        });
                        dialog.showTsDialog();
                    }
                });
    }


    //高斯模糊
    private void showBlurry() {
        // The snapshot is taken only when the overlay is hidden, so pauses and resumes within one
        // take keep the first blurred image.
        if (iv_window.getVisibility() != View.VISIBLE) {
            Bitmap bmp = ImgFileUtils.drawMeasureView(rl_accompany);
            Blurry.with(this)
                    .radius(15)
                    .color(Color.argb(66, 255, 255, 255))
                    .async()
                    .from(bmp)
                    .into(iv_window);
            iv_window.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 录音相关
     */
    private void initRecord() {
        // Deletes the file at the previously stored path before setting it up again, so a
        // re-record never reuses old audio.
        FileUtils.deleteFile(SessionUtil.getVoiceRecordLocalUrl());
        this.recordManager.init(getApplication());
        // Output is MP3 at 16 000 Hz with 16-bit PCM samples.
        this.recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        this.recordManager.changeRecordConfig(this.recordManager.getRecordConfig().setSampleRate(16000));
        this.recordManager.changeRecordConfig(this.recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        String rootPathRecord = String.format(Locale.getDefault(), "%s/Record/interactive/", Environment.getExternalStorageDirectory().getAbsolutePath());
        String rootPathName = rootPathRecord + "record_20190510.mp3";
        // The file path is stored in the session, and rePlay and saveRecord read it from there.
        SessionUtil.setVoiceRecordLocalUrl(rootPathName);
        this.recordManager.changeRecordDir(rootPathRecord);
        // The state and result listeners only log; the screen tracks recording state through its
        // own flags.
        this.recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                L.i("onStateChange %s", state.name());
                switch (state) {
                    case PAUSE:
                        break;
                    case IDLE:
                        break;
                    case RECORDING:
                        break;
                    case STOP:
                        break;
                    case FINISH:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String error) {
                L.i("onError %s", error);
            }
        });
        this.recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });
    }

}
