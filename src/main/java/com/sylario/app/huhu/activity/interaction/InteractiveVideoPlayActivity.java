/*
 * Drives playback of one interactive video lesson and the timed questions that interrupt it. Story
 * data and its question list are read from shared Data on creation. Once a sign is present and
 * microphone and storage permissions are granted, the video starts, and the player then reports
 * progress, gestures, loading and the end of the video through a broadcast that this activity
 * receives. Each progress report is matched against question timestamps to pause the video and
 * open a text-choice, picture-choice or recording dialog. Prompt and feedback audio runs on a
 * shared MediaPlayer, and when it completes it resumes the video or starts recording. Reaching the
 * end reports completion and offers the question-and-answer step.
 */
package com.sylario.app.huhu.activity.interaction;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.BrightnessUtils;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.AesCBC;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.StoryActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogGetND;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.dialog.interactive.CommonDialogInteractiveVideoStop;
import com.sylario.app.huhu.dialog.interactive.CommonDialogRecordAnswer;
import com.sylario.app.huhu.dialog.interactive.CommonDialogRecordFinish;
import com.sylario.app.huhu.dialog.interactive.CommonDialogRecordGetNdAnim;
import com.sylario.app.huhu.dialog.interactive.CommonDialogSelectorAnswer;
import com.sylario.app.huhu.dialog.interactive.CommonDialogSelectorImgAnswer;
import com.sylario.app.huhu.dialog.interactive.CommonDialogStopToast;
import com.sylario.app.huhu.dialog.video.VideoLoginDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InteractiveModel;
import com.sylario.app.huhu.mvp.model.StatisticsModel;
import com.sylario.app.widget.view.Agentweb.LogUtils;
import com.zhangtao.widget.media.IjkPlayerView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：短视频播放页面
 **/
public class InteractiveVideoPlayActivity extends InteractiveBaseActivity {

    private static final String TAG = "InteractiveVideoPlayActivity";
    /**
     * Category id used in the session key for the saved playback position; stays "22" unless the
     * story map supplies cate_id.
     */
    private String cate_id = "22";
    /**
     * Story record, with filename, id, cate_id, duration and VIP type, loaded in initView and also
     * handed to the player and to the statistics calls.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Question components, each a map holding a timestamp in seconds, type_id, title, answer,
     * audio URLs and option lists, scanned on every progress report.
     */
    private ArrayList<HashMap<String, Object>> ls = new ArrayList<>();
    private String video_url = "";
    BroadcastReceiveForJava receiver;
    /**
     * Value of the nextPosition extra that signals the video has ended and triggers the
     * course-complete report.
     */
    private int VIDEO_PLAY_FINISHED = -2;
    /**
     * type_id values: "1" is a text choice, "2" a picture choice, "3" a spoken answer captured by
     * the recorder.
     */
    private String INTERACTION_SELECTOR = "1", INTERACTION_SELECTOR_IMG = "2", INTERACTION_RECORD = "3";
    /**
     * Second at which a question was last shown, so repeated progress reports within that same
     * second open it only once; -1 before any question, and reset to 0 to let a question open
     * again.
     */
    private int INTERACTION_POSITION = -1;
    /**
     * Last reported playback position in whole seconds, e.g. a checkProgress of 12345 gives 12.
     */
    private int progressPosition = 0;
    /**
     * Fields of the current question, filled by initInteractionView and read later by the dialog
     * callbacks and the audio helpers.
     */
    private String title, question_audio, correct_answer, wrong_answer;
    public ImageView img_interactive_video_stop;
    public IjkPlayerView ijkPlayerView;
    /**
     * Recorder instance configured in initRecord and driven by the start, pause and stop helpers
     * below.
     */
    final RecordManager recordManager = RecordManager.getInstance();
    /**
     * Tracks the recorder state so startMyRecord resumes a paused take instead of starting a new
     * one.
     */
    private boolean recordIsStart = false, recordIsPause = false;
    /**
     * One-shot flags read and cleared by the audio completion listener: resume the video after the
     * correct-answer audio, or start recording after a spoken-question prompt.
     */
    private boolean SHOULD_RESTART_PLAY_VIDEO = false, SHOULD_START_RECORDING = false;
    /**
     * True while a question or stop dialog is open; onRestart checks it so returning to the app
     * does not play the video underneath the dialog.
     */
    private boolean DIALOG_IS_SHOW = false;
    private String SPELL_TAG = "pp";
    /**
     * The single pending loading-dialog dismissal timer; closeShow cancels it before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fullscreen is set before the layout is inflated; initView then loads the data and starts the
     * play flow.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.interactive_video_play_layout);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resumes playback on return to the foreground unless a dialog is open; onPause paused it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (!DIALOG_IS_SHOW) {
            restartPlay();
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        // Clears the global story-player restart flag and posts a music-pause event so background
        // audio stops before the video plays.
        BaseApp.SHOULD_RESTART_STORY_PLAYER = false;
        EventBus.getDefault().post(new TestEvent("SERVICE_MUSIC_PAUSE"));

        // Both come from shared Data under fixed keys; if the map is null, cate_id keeps its
        // default.
        map = Data.getObjectMap("InteractiveVideo-story");
        ls = (ArrayList) Data.getList("InteractiveVideo-story-component");
        mSwipeBackHelper.setSwipeBackEnable(false);
        if (map != null) {
            cate_id = (map.get("cate_id") == null) ? "22" : map.get("cate_id").toString();
        }
        // The receiver is registered before playback starts so the player's progress and end
        // broadcasts are not missed.
        initBroadCast();//注册广播接收者
        showVideoDialog();//登录提示
        initRecord();//初始化录音器
        sendMyCloseStopToastDialog();
    }

    /**
     * Handler for the stop button: it toggles between pausing with the stop dialog and resuming.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.img_interactive_video_stop) {
            initInteractiveVideoPlay();
        }
    }

    /**
     * 初始化互动视频播放器
     */
    private void initInteractiveVideoPlay() {
        // When playing, the video is paused and the stop dialog opens; otherwise, whether paused
        // or not yet playing, the player is started. Player exceptions are caught and printed.
        try {
            if (ijkPlayerView != null && ijkPlayerView.isPlaying()) {
                ijkPlayerView.pause();
                showVideoStopDialog();
            } else {
                restartPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示视频停止播放时的弹框
     */
    private void showVideoStopDialog() {
        // The stop button stays hidden while the dialog is up and is shown again on any choice.
        img_interactive_video_stop.setVisibility(View.GONE);
        DIALOG_IS_SHOW = true;
        new CommonDialogInteractiveVideoStop(new CommonDialogInteractiveVideoStop.DialogListener() {
            @Override
            public void onClick(int position) {
                DIALOG_IS_SHOW = false;
                img_interactive_video_stop.setVisibility(View.VISIBLE);
                if (position == 0) {//退出短视频
                    finish();
                } else if (position == 1) {//重新学习
                    // Relearning clears the saved position, so checkHistory finds nothing and
                    // playVideo starts from zero.
                    SessionUtil.setValueString("interactive_video" + cate_id, "");
                    playVideo();
                } else if (position == 2) {//朕没累
                    // Calling the toggle again resumes the video, since it was paused when this
                    // dialog opened.
                    initInteractiveVideoPlay();
                }
            }
        }).showTsDialog();
    }

    /**
     * 播放短视频
     */
    public void playVideo() {
        // A filename beginning with "https" is used as is; any other value is URL-decoded and then
        // AES-CBC decrypted before it is handed to the player.
        video_url = map.get("filename") == null ? "" : map.get("filename").toString();
        if (video_url != null && !video_url.startsWith("https")) {
            video_url = AesCBC.getInstance().decrypt(URLDecoder.decode(video_url), "UTF-8");
        }
        try {
            // The list is cleared, then the story map and the path are set, then the player
            // starts; checkHistory runs right after start because it waits for isPlaying to turn
            // true.
            ijkPlayerView.setVideoList(null);
            ijkPlayerView.setVideo(map);
            ijkPlayerView.setPath(video_url);
            ijkPlayerView.start();
            checkHistory();
            // The click statistic reads cate_id, id and the VIP type from the map; a missing key
            // throws there and the catch below logs it.
            new StatisticsModel(this).postProgram("click", map.get("cate_id").toString(), map.get("id").toString(), "", map.get(Contexts.VIP_TYPE).toString());
            closeShow();
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 开始播放时查看是否有历史记录
     */
    private void checkHistory() {
        // The saved position is written by the receiver on each checkProgress report; an empty
        // string means there is no history.
        final String pp = SessionUtil.getValueString("interactive_video" + cate_id);
        if (pp.isEmpty()) {
            return;
        }
        // Polls once a second for up to six seconds. On the first tick where the player is
        // playing, it seeks to the saved position and then calls initInteractiveVideoPlay, which
        // pauses and opens the stop dialog so the user chooses to continue or relearn; the timer
        // then cancels itself. If playback does not start in that window, nothing happens; a parse
        // failure is logged and the next tick tries again.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ijkPlayerView.isPlaying()) {
                    try {
                        ijkPlayerView.seekTo(Long.parseLong(pp));
                        initInteractiveVideoPlay();
                        cancel();
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Dismisses the shared loading dialog 1.5 s after playback starts; cancelling the previous
     * timer first means repeated calls keep only the newest deadline.
     */
    public void closeShow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dialogProgress.dismiss();
            }
        };
        countDownTimer.start();
    }

    /**
     * 初始化广播注册器
     */
    private void initBroadCast() {
        // Listens for the player's status action with priority 999; registration goes through
        // StoryActivity's helper, and onDestroy unregisters the receiver.
        receiver = new BroadcastReceiveForJava();
        IntentFilter filter = new IntentFilter("com.sylario.app.widget.view.play.video.new.playing");
        filter.setPriority(999);
        StoryActivity.registerAppReceiver(this, receiver, filter);
    }

    /**
     * 根据视频播放时间，分别显示不同类型的互动题
     *
     * @param progress 当前播放时间
     */
    private void initInteractionView(long progress) {
        // Example: progress 125600 gives 125, so an entry with timestamp "125" matches unless
        // INTERACTION_POSITION is already 125. Only the first matching entry is used, because of
        // the break. Missing keys, a non-numeric timestamp or an option list with fewer than three
        // items throw here and are printed by the catch, and no dialog opens.
        progressPosition = ((int) progress) / 1000;
        try {
            if (ls != null && ls.size() > 0) {
                for (int i = 0; i < ls.size(); i++) {
                    HashMap map = ls.get(i);
                    int timestamp = Integer.parseInt(map.get("timestamp").toString());
                    if (progressPosition == timestamp && INTERACTION_POSITION != progressPosition) {
                        String type_id = map.get("type_id").toString();
                        title = map.get("title").toString();
                        String answer = map.get("answer").toString();
                        question_audio = map.get("question_audio").toString();
                        correct_answer = map.get("correct_answer").toString();
                        wrong_answer = map.get("wrong_answer").toString();
                        if (type_id.equals(INTERACTION_SELECTOR)) {
                            // Options arrive as a JSON string array parsed with fastjson; its
                            // first three entries fill the dialog.
                            ArrayList<String> list = JSON.parseObject(map.get("options_content").toString(), new TypeReference<ArrayList<String>>() {
                            });
                            showSelectorNotRecord(type_id, title, list.get(0), list.get(1), list.get(2), answer);
                        } else if (type_id.equals(INTERACTION_SELECTOR_IMG)) {
                            ArrayList<String> list = JSON.parseObject(map.get("options_images").toString(), new TypeReference<ArrayList<String>>() {
                            });
                            showSelectorNotRecord(type_id, title, list.get(0), list.get(1), list.get(2), answer);
                        } else if (type_id.equals(INTERACTION_RECORD)) {
                            // Recording questions have no options or answer, so empty strings are
                            // passed.
                            showSelectorNotRecord(type_id, title, "", "", "", "");
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示不用录音的互动题
     *
     * @param type       题目类型
     * @param title      题目标题
     * @param option_one 选项一
     * @param option_two 选项二
     * @param option_S   选项三
     * @param answerP    正确答案的位置
     */
    private void showSelectorNotRecord(final String type, String title, String option_one, String option_two, String option_S, final String answerP) {
        // Marks this second as handled and sets the dialog flag before pausing, so later
        // broadcasts in the same second and onRestart leave the question alone.
        DIALOG_IS_SHOW = true;
        INTERACTION_POSITION = progressPosition;
        try {
            if (ijkPlayerView != null && ijkPlayerView.isPlaying()) {
                ijkPlayerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each choice branch plays the question audio as its dialog opens.
        if (type.equals(INTERACTION_SELECTOR)) {
            initPlayMusic(question_audio);
            new CommonDialogSelectorAnswer(title, option_one, option_two, option_S, answerP, new CommonDialogSelectorAnswer.DialogListener() {
                @Override
                public void onClick(int position) {
                    // The answer is correct when the tapped position, as text, equals answerP,
                    // e.g. answer "2" and position 2. The correct-answer audio then plays, and its
                    // completion resumes the video through SHOULD_RESTART_PLAY_VIDEO. Position 4
                    // replays the question; any other position plays the wrong-answer audio.
                    if (answerP.equals(position + "")) {
                        initPlayMusic(correct_answer);
                        SHOULD_RESTART_PLAY_VIDEO = true;
                        DIALOG_IS_SHOW = false;
                    } else if (position == 4) {
                        initPlayMusic(question_audio);
                    } else {
                        initPlayMusic(wrong_answer);
                    }
                }
            }).showTsDialog();
        } else if (type.equals(INTERACTION_SELECTOR_IMG)) {
            initPlayMusic(question_audio);
            new CommonDialogSelectorImgAnswer(title, option_one, option_two, option_S, answerP, new CommonDialogSelectorImgAnswer.DialogListener() {
                @Override
                public void onClick(int position) {
                    // Same answer check as the text-choice dialog above.
                    if (answerP.equals(position + "")) {
                        initPlayMusic(correct_answer);
                        SHOULD_RESTART_PLAY_VIDEO = true;
                        DIALOG_IS_SHOW = false;
                    } else if (position == 4) {
                        initPlayMusic(question_audio);
                    } else {
                        initPlayMusic(wrong_answer);
                    }
                }
            }).showTsDialog();
        } else if (type.equals(INTERACTION_RECORD)) {
            showRecordDialog();
        }

    }

    /**
     * 显示录音的互动题
     */
    private void showRecordDialog() {
        // Deletes the previous take at the fixed record path and sets SHOULD_START_RECORDING, so
        // recording begins only after the question audio finishes.
        initPlayMusic(question_audio);
        FileUtils.deleteFile(SessionUtil.getVoiceRecordLocalUrl());
        SHOULD_START_RECORDING = true;
        new CommonDialogRecordAnswer(title, new CommonDialogRecordAnswer.DialogListener() {
            @Override
            public void onClick(int position) {
                // The recorder is paused rather than stopped; the finish dialog then either
                // discards the take or resumes the video.
                if (position == 1) {//停止录音
                    pauseMyRecord();
                    showRecordFinishDialog();
                    sendMyCloseStopToastDialog();
                } else if (position == 4) {//退出学习
                    new CommonDialogStopToast("正在回答，是否退出？", "退出", "继续学习", new CommonDialogStopToast.DialogListener() {
                        @Override
                        public void onClick(int position) {
                            // Confirming exit broadcasts a start flag of 0, which does not start
                            // the recorder, before finishing.
                            if (position == 0) {
                                sendMyStartRecord(0);
                                finish();
                                DIALOG_IS_SHOW = false;
                            }
                        }
                    }).showTsDialog();
                }
            }
        }).showTsDialog();
    }

    /**
     * 发送广播，关闭停止录音确认窗口
     */
    private void sendMyCloseStopToastDialog() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.video.stoptoast.dialog");
        intent.putExtra("closeDialog", 1);
        sendBroadcast(intent);
    }

    /**
     * 发送广播，停止音频播放时的gif
     */
    private void sendStopGifDialog() {
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.video.stop.gif");
        intent.putExtra("stopGif", 1);
        sendBroadcast(intent);
    }

    /**
     * 将开始录音的标识发送到录音操作窗口
     *
     * @param record 录音标识 0：未开始录音 1：已经开始录音
     */
    private void sendMyStartRecord(int record) {
        // Only a value of 1 starts the recorder; the flag is broadcast either way.
        if (record == 1) {
            startMyRecord();
        }
        Intent intent = new Intent();
        intent.setAction("com.sylario.app.widget.view.play.video.recordanswer.dialog");
        intent.putExtra("startRecord", record);
        sendBroadcast(intent);
    }

    /**
     * 检查录音的需要的权限
     */
    private void checkRecordPermission() {
        // Any of the microphone, read-storage and write-storage permissions not yet granted is
        // collected; with none missing the video starts at once, otherwise requestPermission asks
        // for the missing ones.
        String voice = Manifest.permission.RECORD_AUDIO;
        String read = Manifest.permission.READ_EXTERNAL_STORAGE;
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        String[] permissionArray = new String[]{voice, read, write};
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < permissionArray.length; i++) {
            if (ContextCompat.checkSelfPermission(InteractiveVideoPlayActivity.this, permissionArray[i]) !=
                    PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissionArray[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            requestPermission(mPermissionList);
        } else {
            playVideo();
        }
    }

    /*开始录音*/
    private void startMyRecord() {
        try {
            // A paused take is resumed rather than restarted; both flags end as recording and not
            // paused.
            if (recordIsPause) {
                recordManager.resume();
            } else {
                recordManager.start();
            }
            recordIsStart = true;
            recordIsPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*停止录音*/
    private void shouldStopRecord() {
        try {
            // A paused recorder is resumed before stop is called; both flags end false.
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

    /*暂停录音*/
    private void pauseMyRecord() {
        try {
            // Setting recordIsPause makes the next start or stop resume the recorder first.
            recordManager.pause();
            recordIsPause = true;
            recordIsStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限
     */
    private void requestPermission(final List<String> mPermissionList) {
        // Resets the question guard to 0, then asks for the first listed permission only. Each
        // grant removes that entry and recurses on the rest, and once none remain the video
        // starts. A denial shows a settings hint whose button calls restartPlay rather than
        // playVideo.
        INTERACTION_POSITION = 0;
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
                            playVideo();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        new CommonDialogNoTitle("请在手机的“设置>应用>权限管理”中，允许呼呼收音机访问麦克风和存储", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
                            @Override
                            public void onClick(int position) {
                                restartPlay();
                            }
                        }).showTsDialog();
                    }
                });
    }

    /**
     * 权限未授权跳转到应用设置
     */
    private void goIntentSetting() {
        // Opens the system details page of this app, addressed by a package URI built from its own
        // package name; a failure to start it is printed.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示录音完成后的弹框
     */
    private void showRecordFinishDialog() {
        // Position 0 deletes and stops the take, clears the question guard and re-runs the
        // question check at the same second, so the recording question opens again; position 1
        // resumes the video.
        new CommonDialogRecordFinish(new CommonDialogRecordFinish.DialogListener() {
            @Override
            public void onClick(int position) {
                if (position == 0) {
                    FileUtils.deleteFile(SessionUtil.getVoiceRecordLocalUrl());
                    shouldStopRecord();
                    INTERACTION_POSITION = 0;
                    initInteractionView(progressPosition * 1000);
                    DIALOG_IS_SHOW = false;
                } else if (position == 1) {
                    restartPlay();
                    DIALOG_IS_SHOW = false;
                }
            }
        }).showTsDialog();
    }

    /**
     * 完成课程上报
     */
    private void finishCourse() {
        // Reports completion for the story id, sent empty when absent, and reads get_egg_number
        // from the result map, defaulting to "0".
        new InteractiveModel(this).complete(map.get("id") == null ? "" : map.get("id").toString(), "0", "", "1", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent mEvent) {
                HashMap resultMap = (HashMap) mEvent.getmObj2();
                String nd = resultMap.get("get_egg_number") == null ? "0" : resultMap.get("get_egg_number").toString();
                showGetNdDialog(nd);
            }

            @Override
            public void onException(String mStr2) {

            }
        });
    }

    /**
     * 显示获取蛋的动画
     *
     * @param nd 获得的蛋的数量
     */
    private void showGetNdDialog(String nd) {
        // A count of "0" shows a plain completion dialog. Any other count shows the animation
        // first and, on its position 1, the count dialog labelled "x" plus nd, e.g. "x3". In both
        // final dialogs, position 1 opens the question-and-answer screen, and every choice
        // finishes this activity.
        if (nd.equals("0")) {
            new CommonDialogNoTitle("互动学习完成！", "暂时休息会", "进入问答环节", new CommonDialogNoTitle.DialogListener() {
                @Override
                public void onClick(int position) {
                    if (position == 1) {
                        gotoQAActivity();
                    }
                    finish();
                }
            }).showTsDialog();
        } else {
            new CommonDialogRecordGetNdAnim(new CommonDialogRecordGetNdAnim.DialogListener() {
                @Override
                public void onClick(int position) {
                    if (position == 1) {
                        new CommonDialogGetND("互动学习完成！", "x" + nd, "暂时休息会", "进入问答环节", new CommonDialogGetND.DialogListener() {
                            @Override
                            public void onClick(int position) {
                                if (position == 1) {
                                    gotoQAActivity();
                                }
                                finish();
                            }
                        }).showTsDialog();
                    }
                }
            }).showTsDialog();
        }
    }

    /**
     *  问答环节
     */
    private void gotoQAActivity(){
        // Clears the saved position so the next visit starts from the beginning.
        startActivity(new Intent(InteractiveVideoPlayActivity.this, InteractiveVideoQAActivity.class));
        SessionUtil.setValueString("interactive_video" + cate_id, "");
    }

    /**
     * 恢复播放视频
     */
    private void restartPlay() {
        // Only calls start on the player without setting a path, so it resumes whatever source is
        // already loaded.
        try {
            if (ijkPlayerView != null) {
                ijkPlayerView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 记录视频播放时长(离开当前页面)
     */
    private void savePlayTime() {
        // Adds the time since the recorded start to the running total stored under the story id,
        // e.g. start 10000, now 70000 and stored 30000 give 90000 ms.
        if (map == null) {
            return;
        }
        SessionUtil.setValueLong(map.get("id").toString(), System.currentTimeMillis() - SessionUtil.getStartTimeLong() + SessionUtil.getValueLong(map.get("id").toString()));
    }

    /**
     * 更新视频播放时长
     */
    private void updatePlayTime() {
        if (map == null) {
            return;
        }
        // Uses the same running total as savePlayTime, converted to whole seconds for the
        // statistics call, e.g. 90000 ms becomes "90"; missing fields are sent as empty strings.
        String cate_id = map.get("cate_id") == null ? "" : map.get("cate_id").toString();
        String id = map.get("id") == null ? "" : map.get("id").toString();
        String is_try = map.get("is_try") == null ? "" : map.get("is_try").toString();
        String vip_type = map.get(Contexts.VIP_TYPE) == null ? "" : map.get(Contexts.VIP_TYPE).toString();
        String play_time = (System.currentTimeMillis() - SessionUtil.getStartTimeLong() + SessionUtil.getValueLong(id)) / 1000 + "";
        String story_second = map.get("duration") == null ? "" : map.get("duration").toString();
        new StatisticsModel(this).updatePlayTime("", cate_id, id, is_try, vip_type,
                play_time, story_second);
    }

    /**
     * 记录开始播放时间
     */
    private void setStartPlayTime() {
        // Called on the timeStart broadcast; savePlayTime measures from this mark.
        SessionUtil.setStartTimeLong(System.currentTimeMillis());
    }

    /**
     * 根据触摸事件来调节音量或者屏幕亮度
     *
     * @param startX    触摸起始的X坐标
     * @param distanceY Y方向移动的距离
     */
    private void initTouchEvent(float startX, float distanceY) {
        LogUtils.i(TAG, "onTouch事件被触发了");
        // A touch starting on the right half of the screen adjusts media volume; one on the left
        // half adjusts window brightness.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        LogUtils.i(TAG, "screenWidth:" + screenWidth);
        if (startX > screenWidth / 2) {//调节音量
            LogUtils.i(TAG, "音量+-");
            AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Together the two tests mean a distanceY above 50 raises volume by one step and one
            // below -50 lowers it; values from -50 to 50 change nothing.
            if (distanceY > 50 && Math.abs(distanceY) > 50) {
                LogUtils.i(TAG, "音量++");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            }
            if (distanceY < 50 && Math.abs(distanceY) > 50) {
                LogUtils.i(TAG, "音量--");
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            }
        } else {//调节屏幕亮度
            LogUtils.i(TAG, "屏幕亮度+-");
            // Same pattern with 0.5: above 0.5 raises brightness by one and below -0.5 lowers it,
            // each kept within 0 to 255.
            if (distanceY > 0.5 && Math.abs(distanceY) > 0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i(TAG, "屏幕亮度++,brightness:" + brightness);
                if (brightness < 255) {
                    BrightnessUtils.setWindowBrightness(getWindow(), ++brightness);
                }
            }
            if (distanceY < 0.5 && Math.abs(distanceY) > 0.5) {
                int brightness = BrightnessUtils.getWindowBrightness(getWindow());
                LogUtils.i(TAG, "屏幕亮度--,brightness:" + brightness);
                if (brightness > 0) {
                    BrightnessUtils.setWindowBrightness(getWindow(), --brightness);
                }
            }
        }
    }

    /**
     * 退出界面时暂停播放
     */
    @Override
    protected void onPause() {
        // Pauses the video when the page leaves the foreground; onRestart resumes it unless a
        // dialog is open.
        super.onPause();
        try {
            if (ijkPlayerView != null && ijkPlayerView.isPlaying()) {
                ijkPlayerView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, unregisters the receiver, then stops the question audio and the
        // recorder, all in one try; an exception is printed and the remaining steps are skipped.
        try {
            if (ijkPlayerView != null) {
                ijkPlayerView.release();
            }
            unregisterReceiver(receiver);
            stopPlay();
            shouldStopRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void showVideoDialog() {
        // Playback begins only with a non-empty sign; otherwise a login dialog is shown and
        // nothing starts.
        if (!BaseApp.getSign().equals("")) {
            checkRecordPermission();/*开始播放视频*/
        } else {
            new VideoLoginDialog(this).showTsDialog();
        }
    }

    private void initPlayMusic(String url) {
        // Uses the app-wide BaseApp.mMediaPlayer: the previous player is stopped if playing,
        // released and replaced, so a new prompt cuts off the old one.
        if (BaseApp.mMediaPlayer != null && BaseApp.mMediaPlayer.isPlaying()) {
            stopPlay();
        }
        if (BaseApp.mMediaPlayer != null) {
            BaseApp.mMediaPlayer.release();
        }
        BaseApp.mMediaPlayer = new MediaPlayer();
        try {
            BaseApp.mMediaPlayer.setDataSource(url);
            BaseApp.mMediaPlayer.prepareAsync();
            // The identity check keeps a replaced player that finishes preparing late from
            // starting.
            BaseApp.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (BaseApp.mMediaPlayer == mp) {
                        mp.start();
                    }
                }
            });
            BaseApp.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion consumes the one-shot flags: the correct-answer audio resumes the
                    // video, and the prompt of a recording question starts the recorder. The
                    // playing gif is stopped in every case.
                    if (SHOULD_RESTART_PLAY_VIDEO) {
                        SHOULD_RESTART_PLAY_VIDEO = false;
                        restartPlay();
                    }
                    if (SHOULD_START_RECORDING) {
                        SHOULD_START_RECORDING = false;
                        sendMyStartRecord(1);
                    }
                    sendStopGifDialog();
                }
            });
        } catch (IOException e) {
            // A source that fails to load still stops the gif.
            sendStopGifDialog();
            e.printStackTrace();
        }
    }

    private void stopPlay() {
        // Errors from stop are printed and ignored.
        if (BaseApp.mMediaPlayer != null) {
            try {
                BaseApp.mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*初始化录音器*/
    private void initRecord() {
        //初始化录音
        recordManager.init(getApplication());
        //设置录制格式
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        //设置录制采样率(影响音频大小,一般电话format=amr,sampleRate=8000或16000)
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));//设置编码属性
        //设置录音保存路径
        String store_path = String.format(Locale.getDefault(), "%s/Record/interactive/", Environment.getExternalStorageDirectory().getAbsolutePath());
        // The fixed file path is stored in SessionUtil so showRecordDialog and the finish dialog
        // can delete the previous take; recordings are MP3 at 16 kHz with 16-bit PCM, as set
        // above.
        SessionUtil.setVoiceRecordLocalUrl(store_path + "record_20190510.mp3");//将录音保存的路径设置为全局变量，方便录音结束播放录音时获取路径
        recordManager.changeRecordDir(store_path);
        // State changes and errors are only logged, and the result listener does nothing.
        recordManager.setRecordStateListener(new RecordStateListener() {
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
                }
            }

            @Override
            public void onError(String error) {
                L.i("onError %s", error);
            }
        });
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {

            }
        });
    }

    /*消息接收器*/
    class BroadcastReceiveForJava extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast is handled by the first matching branch only, in this order: end of
            // video, progress, touch, fling velocity, time stop, time start, loading. Missing
            // extras default to -1 or 0, which match no branch.
            if (intent == null) {
                return;
            }
            int loading = intent.getIntExtra("loading", -1);
            int nextPosition = intent.getIntExtra("nextPosition", -1);
            long progress = intent.getLongExtra("progress", -1);
            long checkProgress = intent.getLongExtra("checkProgress", -1);
            float startX = intent.getFloatExtra("startX", 0);
            float distanceY = intent.getFloatExtra("distanceY", 0f);
            int velocity = intent.getIntExtra("velocity", 0);
            int timeStop = intent.getIntExtra("timeStop", 0);
            int timeStart = intent.getIntExtra("timeStart", 0);
            if (nextPosition == VIDEO_PLAY_FINISHED) {
                finishCourse();
            } else if (checkProgress > 0) {
                initInteractionView(checkProgress);
                // The position is saved as a string per category so checkHistory can seek back to
                // it on the next play.
                SessionUtil.setValueString("interactive_video" + cate_id, checkProgress + "");
            } else if (startX > 0) {
                initTouchEvent(startX, distanceY);
            } else if (velocity > 0) {
                // Velocity is divided by ten to get the music-stream volume, e.g. 75 becomes 7,
                // and the value is shown in a toast.
                int v = velocity / 10;
                T.showLong(InteractiveVideoPlayActivity.this, "v=" + v);
                AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, AudioManager.FLAG_SHOW_UI);
            } else if (timeStop == 1) {
                savePlayTime();
            } else if (timeStart == 1) {
                setStartPlayTime();
            } else if (loading == 1) {//加载中...
                // Shows the shared loading dialog; closeShow dismisses it after playback starts.
                BaseActivity.dialogProgress.showTsDialog("加载中...");
            }
        }
    }
}
