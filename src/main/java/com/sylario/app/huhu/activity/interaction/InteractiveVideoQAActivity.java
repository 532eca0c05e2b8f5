/*
 * Runs a question-and-answer screen where the learner steps through a list of questions, hears
 * each question's audio and records a spoken answer. initView rebuilds the whole screen from the
 * stored detail map for the question at QUESTION_POSITION, and the previous and next buttons
 * change that index and call it again. A recording goes from initRecording through a permission
 * check to startMyRecord and a 20-second countdown, is paused when finished, and can be replayed.
 * saveRecord then uploads the file and reports the answer, which updates the egg count and opens
 * reward and share dialogs. All audio goes through initPlayMusic on the single MediaPlayer held in
 * BaseApp, and recordIsStart gates the playback and navigation buttons while the microphone is
 * live.
 */
package com.sylario.app.huhu.activity.interaction;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.FileUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogGetND;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.dialog.interactive.CommonDialogFinishCourse;
import com.sylario.app.huhu.dialog.interactive.CommonDialogRecordGetNdAnim;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.EggModel;
import com.sylario.app.huhu.mvp.model.InteractiveModel;
import com.sylario.app.huhu.mvp.model.ShareModel;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: BA课问答页面
 */
public class InteractiveVideoQAActivity extends InteractiveBaseActivity{
    /**
     * The detail map stored under "InteractiveVideo-story-detail"; initView reloads it on every
     * question change, and finishQACourse writes the new egg count back into it and into Data.
     */
    private HashMap<String, Object>    map      = new HashMap<>();
    /**
     * Questions parsed from the map's "knowledge_question" JSON string; QUESTION_POSITION indexes
     * into it.
     */
    private ArrayList<HashMap<String, Object>> qaList = new ArrayList<>();
    /**
     * The question currently shown, taken from qaList in initView; its fields are copied into the
     * string fields below.
     */
    private HashMap<String, Object>item;
    private String                     item_id        = "";
    private String                     imageUrl       = "";
    private String                     my_answer      = "";
    private String                     content_audio  = "";
    private String                     my_icon        = "";
    /**
     * Source of the last clip started by initPlayMusic, so a second tap on the same source stops
     * playback instead of restarting it.
     */
    private String                     playing_url    = "";
    /**
     * True while the learner's own recording is being previewed; playRecord uses it to toggle
     * between play and pause, and initPlayingImgStatus resets it along with the button icon and
     * label.
     */
    private boolean                    IS_TRY_PLAYING_ANSWER = false;
    private boolean                    IS_PLAYING_ANSWER = false;
    /**
     * Zero-based index of the shown question; the callers of refreshMyQAView check the bounds
     * before it is changed.
     */
    private int                        QUESTION_POSITION     = 0;
    /**
     * Holds the last millisUntilFinished reported by the recording countdown, starting at 20000.
     * The finish button compares it with 17000, so at least 3 seconds must have elapsed: after
     * about 4 seconds it reads about 16000 and finishing is allowed.
     */
    private long                       RECORD_TIME           = 20000L;
    /**
     * Two-second delay before the question audio plays on an unanswered question; it is cancelled
     * whenever initView runs again or the activity is destroyed, so an old question's audio cannot
     * start on a new page.
     */
    private CountDownTimer             questionTimer;
    public TextView text_nd_number;
    public RelativeLayout layout_interactive_video;
    public GifImageView img_btn_record;
    public ImageView img_btn_recording_play;
    public ImageView img_btn_recording_restart;
    public ImageView img_interactive_video_last;
    public ImageView img_interactive_video_next;
    public ImageView img_interactive_video_bg;
    public GifImageView img_play_qa;
    public GifImageView img_interactive_video_play_gif;
    public TextView text_second;
    public TextView text_btn_recording_restart;
    public TextView text_play;
    public RelativeLayout rl_interactive_video_recording;
    public RelativeLayout rl_interactive_video_recording_finished;
    public RelativeLayout rl_interactive_video_answer;
    public TextView text_q_content;
    public ImageView img_head_icon;

    /**
     * Shared recorder instance, configured once in initRecord; the two flags below track its state
     * because onClick and the navigation buttons read them, not the recorder.
     */
    final RecordManager      recordManager = RecordManager.getInstance();
    // 是否开始录音
    private boolean recordIsStart = false;
    // 暂停录音
    private boolean recordIsPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is measured without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemBar();
        setContentView(R.layout.interactive_video_q_a_layout);
        // Screens wider than 1920 pixels get a longer background image.
        if (ScreenUtils.getScreenWidth(this) > 1920){
            layout_interactive_video.setBackgroundResource(R.mipmap.interactive_video_layout_bg_long);
        }
        initView();
        // initRecord runs after initView, so the recording path and format are set only once the
        // first question is shown.
        initRecord();
    }

    /**
     * On API 12–18 this passes View.GONE as the visibility flags; from KitKat it hides navigation
     * and status bars with sticky immersive mode, so swiping shows the bars only briefly.
     */
    private void hideSystemBar() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets the bars reappear on a swipe and hide again on their own
            // without changing the layout.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initView() {
        // The map is read again on each call, so egg counts saved by finishQACourse show up when
        // switching questions.
        map = Data.getObjectMap("InteractiveVideo-story-detail");
        qaList = JSON.parseObject(map.get("knowledge_question").toString(), new TypeReference<ArrayList<HashMap<String, Object>>>(){});
        // Everything below is wrapped in one try, so any bad field or out-of-range index leaves
        // the screen partly updated and only prints the stack trace.
        if (map != null){
            try{
                // 默认隐藏录音页及回答页,显示BA课输入的答案页
                img_btn_record.setVisibility(View.VISIBLE);
                rl_interactive_video_recording.setVisibility(View.GONE);
                rl_interactive_video_recording_finished.setVisibility(View.GONE);
                img_btn_recording_restart.setVisibility(View.GONE);
                text_btn_recording_restart.setVisibility(View.GONE);
                // Resetting the timer, playback and recording first means switching question never
                // carries audio or an open recording into the next page.
                if (questionTimer != null) {
                    questionTimer.cancel();
                }
                // 停止录音
                stopPlay();
                shouldStopRecord();
                // 初始化语音的View
                initPlayingImgStatus();
                // 蛋数量
                String nd_number = map.get("egg_number") == null ? "0" : map.get("egg_number").toString();
                text_nd_number.setText("x"+nd_number);
                // 根据position切换问答
                item = qaList.get(QUESTION_POSITION);
                // 判断是否有切换按钮
                initLastNextBtn();
                String content = item.get("content") == null ? "" : item.get("content").toString();
                // 设置题目题干
                text_q_content.setText(content);
                // 问题ID  打点接口用
                String itemId = item.get("id") == null ? "" : item.get("id").toString();
                item_id = itemId;
                // 背景要显示的图片
                String image = item.get("image") == null ? "" : item.get("image").toString();
                imageUrl = image;
                // 我的回答
                String my_answer_url = item.get("my_answer") == null ? "" : item.get("my_answer").toString();
                my_answer = my_answer_url;
                // BA课提问
                String content_audio_url = item.get("content_audio") == null ? "" : item.get("content_audio").toString();
                content_audio = content_audio_url;
                // 我的头像
                String head_icon = item.get("my_icon") == null ? "" : item.get("my_icon").toString();
                my_icon = head_icon;
                //判断有没有答案 有就显示答案页(回看页)  没有就显示题干
                if (my_answer.isEmpty()){
                    // init 刷新
                    questionTimer = new CountDownTimer(2000, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }
                        public void onFinish() {
                            img_play_qa.setImageResource(R.mipmap.interactive_video_selector_title_gif);
                            // 播放声音
                            initPlayMusic(content_audio);
                        }
                    }.start();
                    rl_interactive_video_answer.setVisibility(View.GONE);
                } else {
                    // 刷新回看页面
                    rl_interactive_video_answer.setVisibility(View.VISIBLE);
                    img_btn_recording_restart.setVisibility(View.VISIBLE);
                    text_btn_recording_restart.setVisibility(View.VISIBLE);
                    Glide.with(this).load(my_icon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).bitmapTransform(new CropCircleTransformation(this)).into(img_head_icon);
                }
                // 背景图
                Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).transform(new CenterCrop(this), new GlideRoundTransform(BaseApp.context, 15)).into(img_interactive_video_bg);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * 根据当前页是不是第一页和最后一页来显示上下页切换按钮
     * */
    private void initLastNextBtn(){
        //显示和隐藏上个按钮
        if (QUESTION_POSITION > 0){
            img_interactive_video_last.setVisibility(View.VISIBLE);
        } else {
            img_interactive_video_last.setVisibility(View.GONE);
        }
        //显示和隐藏后一个按钮
        if (qaList.size() > 1 && QUESTION_POSITION < qaList.size() -1 ){
            img_interactive_video_next.setVisibility(View.VISIBLE);
        } else {
            // 是最后一道题
            //判断是否回答 回答显示 没回答隐藏
            if (!my_answer.isEmpty() && QUESTION_POSITION == qaList.size()-1){
                img_interactive_video_next.setVisibility(View.VISIBLE);
            }else {
                img_interactive_video_next.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button is handled by its view id; the play and navigation cases check recordIsStart so
     * audio never plays over a live recording and leaving a live recording asks for confirmation
     * first.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_video_back: //BA课问答页返回按钮
                finish();
                break;
            //问答切换按钮
            case R.id.img_play_qa: // BA课问答提问
                // 当前不是录音状态
                if (!recordIsStart){
                    // 停止gif播放
                    stopGif();
                    // 显示gif
                    img_play_qa.setImageResource(R.mipmap.interactive_video_selector_title_gif);
                    // 播放声音
                    initPlayMusic(content_audio);
                }
                break;
            case R.id.text_answer_record: // BA课问答回看提问答案
                // 当前不是录音状态
                if (!recordIsStart){
                    // 停止gif播放
                    stopGif();
                    // 显示gif
                    img_interactive_video_play_gif.setImageResource(R.mipmap.interactive_video_question_answer);
                    IS_PLAYING_ANSWER = true;
                    // 播放声音
                    initPlayMusic(my_answer);
                }
                break;
            case R.id.img_interactive_video_last: // BA课问答上一页切换
                // Dialog id 0 is the "退出" button, which abandons the recording by moving away;
                // initView then stops the recorder.
                if (QUESTION_POSITION > 0 && !recordIsStart){
                    // 刷新数据
                    refreshMyQAView(-1);
                } else if (QUESTION_POSITION > 0 && recordIsStart){
                    // 提示 是否退出录音
                    new CommonDialogNoTitle("正在回答，是否退出？", "退出", "继续学习", new CommonDialogNoTitle.DialogListener() {
                        @Override
                        public void onClick(int id) {
                            if (id == 0) {
                                refreshMyQAView(-1);
                            }
                        }
                    }).showTsDialog();
                }
                break;
            case R.id.img_interactive_video_next: // BA课问答下一页切换
                // The first two branches move forward when a later question exists; the third
                // applies only on an answered last question, where dialog id 1 opens the review
                // page.
                if (QUESTION_POSITION < qaList.size() -1 && !recordIsStart){
                    // 刷新数据
                    refreshMyQAView(1);
                } else if (QUESTION_POSITION < qaList.size() -1 && recordIsStart){
                    // 提示 是否退出录音
                    new CommonDialogNoTitle("正在回答，是否退出？", "退出", "继续学习", new CommonDialogNoTitle.DialogListener() {
                        @Override
                        public void onClick(int id) {
                            if (id == 0) {
                                refreshMyQAView(1);
                            }
                        }
                    }).showTsDialog();
                } else if (!my_answer.isEmpty() && QUESTION_POSITION ==  qaList.size() -1){
                    // 如果 是最后一页  再点击next键则弹窗 是否进入知识回顾
                    new CommonDialogNoTitle("最后一题了，是否进入知识回顾", "关闭", "进入知识回顾", new CommonDialogNoTitle.DialogListener() {
                        @Override
                        public void onClick(int id) {
                            if (id == 1) {
                                gotoReviewActivity();
                            }
                        }
                    }).showTsDialog();
                }
                break;
            //录音相关按钮
            case R.id.img_btn_record: // 开始录音按钮
                initRecording();
                break;
            case R.id.img_btn_recording: // 完成录音按钮
                // 显示完成录音的页面
                // 时间在3秒以上才可以完成
                if (RECORD_TIME < 17000){
                    initRecordingFinished();
                } else {
                    T.showLong(this,"太短了，需要回答3秒以上");
                }
                // 停止动图
                stopGif();
                break;
            case R.id.img_btn_recording_play: // 录音播放
                // 播放录音
                playRecord();
                // 停止动图
                stopGif();
                break;
            case R.id.img_btn_recording_finished: // 完成录音页完成按钮
                // 录音完成
                saveRecord();
                break;
            case R.id.img_btn_recording_again: // 完成录音页再次回答按钮
                // 再次回答
                initRecording();
                break;
            case R.id.img_btn_recording_restart: // 回看页再次回答
                // 再次回答
                initRecording();
                break;
            default:
                break;
        }
    }

    /**
     * 停止动图
     * */
    private void stopGif(){
        // 停止动图
        img_play_qa.setImageResource(R.mipmap.interactive_video_selector_title_icon);
        img_interactive_video_play_gif.setImageResource(R.mipmap.interactive_video_qa_recording_finish_content_icon);
    }

    /**
     * 刷新自己的问答页面
     * position 判断是向前几个问答
     * */
    private void refreshMyQAView(int position){
        // position is a delta, -1 or +1; initView then rebuilds the page and stops any audio or
        // recording.
        QUESTION_POSITION = QUESTION_POSITION + position;
        initView();
    }

    /**
     * 播放自己的回答  跟BA课录音一起  区分使用播放到哪个地方
     * */
    private void playRecord() {
        // 判断BA课答案声音播放  有就根据逻辑播放不同语音
        if (IS_TRY_PLAYING_ANSWER){
            IS_TRY_PLAYING_ANSWER = false;
            img_btn_recording_play.setImageResource(R.mipmap.interactive_video_qa_recording_play);
            text_play.setText("播放");
            stopPlay();
        } else {
            IS_TRY_PLAYING_ANSWER = true;
            img_btn_recording_play.setImageResource(R.mipmap.interactive_video_qa_recording_stop);
            text_play.setText("暂停");
            initPlayMusic(SessionUtil.getVoiceRecordLocalUrl());
        }
    }

    /**
     * 点击录音完成 进入回看页
     * */
    private void saveRecord(){
        // 隐藏录音完成的播放
        // 显示再次回答按钮
        rl_interactive_video_recording_finished.setVisibility(View.GONE);
        img_btn_recording_restart.setVisibility(View.VISIBLE);
        text_btn_recording_restart.setVisibility(View.VISIBLE);
        rl_interactive_video_answer.setVisibility(View.VISIBLE);
        // 上传录音文件
        finishRecord();
    }

    // 上传录音文件成功之后
    private void finishQACourse(){
        // Reports the answer with the story id from the map, the current question id, the uploaded
        // file URL read from SessionUtil under "audio_file_url" and the fixed type "2".
        String s = map.get("id") == null ? "" : map.get("id").toString();
        new InteractiveModel(this).complete(s,item_id,SessionUtil.getValueString("audio_file_url"), "2", new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // 更新我的回答
                my_answer = SessionUtil.getValueString("audio_file_url");
                item.put("my_answer", my_answer);
                initLastNextBtn();
                HashMap data = (HashMap) event.getmObj2();
                // get_egg_number is the reward for this answer and checkpoint tells whether the
                // section is now complete; both default to "0" when absent, which selects the
                // plain success dialog.
                String nd = data.get("get_egg_number") == null ? "0" : data.get("get_egg_number").toString();
                String checkpoint = data.get("checkpoint") == null ? "0" : data.get("checkpoint").toString();
                // 完成当前小节
                showGetNdAnimDialog(nd, checkpoint);
                // 刷新蛋的数量
                String result_nd = data.get("egg_number") == null ? "0" : data.get("egg_number").toString();
                // The new total is written back to the detail map and to Data so initView and
                // other screens read the updated count.
                map.put("egg_number",result_nd);
                Data.putData("InteractiveVideo-story-detail", map);

                text_nd_number.setText("x"+ result_nd);

                // 修改回看页我的头像
                Glide.with(InteractiveVideoQAActivity.this).load(my_icon).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.load_default_icon).bitmapTransform(new GlideRoundTransform(InteractiveVideoQAActivity.this,100)).into(img_head_icon);
            }
            @Override
            public void onException(String msg) {
                // On failure my_answer stays unchanged, but the review panel set by saveRecord
                // stays visible.
                T.showLong(InteractiveVideoQAActivity.this, "回答提交失败，请重试");
            }
        });
    }

    // 上传录音文件
    private void finishRecord(){
        // 弹窗上传输音文件loading
        dialogProgress = new DialogProgress(this);
        dialogProgress.showTsDialog("加载中");
        // The file sent is the one at the local recording path set in initRecord, under its own
        // file name.
        File file = new File(SessionUtil.getVoiceRecordLocalUrl());
        String fileName = file.getName();
        new EggModel(this).uploadAudio(file, fileName, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent event) {
                // 打点回答问答
                finishQACourse();
                dialogProgress.dismiss();
            }

            @Override
            public void onException(String msg) {
                // Dismiss is guarded since the callback can arrive when the dialog can no longer
                // be dismissed.
                try {
                    dialogProgress.dismiss();
                }catch (Exception e){e.printStackTrace();}
                // 上传失败 回到录音完成页
                rl_interactive_video_recording_finished.setVisibility(View.VISIBLE);
                img_btn_recording_restart.setVisibility(View.GONE);
                text_btn_recording_restart.setVisibility(View.GONE);
                rl_interactive_video_answer.setVisibility(my_answer.isEmpty() ? View.GONE : View.VISIBLE);
                T.showLong(InteractiveVideoQAActivity.this, "上传失败，请重试");
            }
        });
    }

    /**
     * 完成录音后会有动画弹窗
     * */
    private void showGetNdAnimDialog(final String nd, final String checkpoint){
        // A reward of "0" shows only a success dialog whose id 1 opens sharing. Otherwise the
        // reward animation is shown first, and its id 1 leads to the section-complete dialog when
        // checkpoint is "1" or to the reward dialog otherwise.
        if (nd.equals("0")){
            new CommonDialogNoTitle("回答成功~快去分享给朋友吧~", "关闭", "分享", new CommonDialogNoTitle.DialogListener() {
                @Override
                public void onClick(int id) {
                    if (id == 1 && item != null){
                        // Share type "25" with the current question's id, or an empty id if
                        // missing.
                        toShowShareDialog("25", item.get("id") == null ? "" : item.get("id").toString());
                    }
                }
            }).showTsDialog();
        } else {
            // 获取蛋的动画
            new CommonDialogRecordGetNdAnim(new CommonDialogRecordGetNdAnim.DialogListener() {
                @Override
                public void onClick(int id) {
                    if (id ==1) {
                        // 结束当前小节弹窗
                        if (checkpoint.equals("1")) {
                            // In this dialog id 1 shares and id 2 opens the review page, which
                            // also closes this screen.
                            new CommonDialogFinishCourse("问答环节完成~","x"+nd, "分享", "进入知识回顾", new CommonDialogFinishCourse.DialogListener() {
                                @Override
                                public void onClick(int id) {
                                    if (id ==1){
                                        //分享
                                        toShowShareDialog("25", item.get("id") == null ? "" : item.get("id").toString());
                                    }else if(id == 2){
                                        gotoReviewActivity();
                                    }
                                }
                            }).showTsDialog();
                        } else {
                            new CommonDialogGetND("回答成功~快去分享给朋友吧~", "x" + nd, "关闭", "分享", new CommonDialogGetND.DialogListener() {
                                @Override
                                public void onClick(int id) {
                                    if (id == 1) {
                                        toShowShareDialog("25", item.get("id") == null ? "" : item.get("id").toString());
                                    }
                                }
                            }).showTsDialog();
                        }
                    }
                }
            }).showTsDialog();
        }
    }

    // 回顾知识页
    private void gotoReviewActivity(){
        // finish removes this screen, so going back from the review page does not return to the
        // questions.
        startActivity(new Intent(this, InteractiveVideoReviewActivity.class));
        finish();
    }

    /**
     * 分享
     */
    private void toShowShareDialog(final String type, final String id) {
        // Asks for share data for the given type and id, then builds the share link. The link is
        // the returned url plus picture, channel, type and invite parameters, and, when BaseApp
        // has a sign, the user's sso_id and nickname as well.
        new ShareModel(this).getMpSharePicture(type, id,"", new AppPostListener() {
            public void onCompletion(TestEvent event) {
                HashMap data = (HashMap) event.getmObj1();
                ShareCommonDialog shareCommonDialog = new ShareCommonDialog(InteractiveVideoQAActivity.this);
                try {
                    String store_share_url = data.get("url").toString();
                    // Joins the parameters with "&" when the url already has a query string and
                    // with "?" otherwise: a url without "?" becomes url?picture_id=..., one
                    // containing "?" becomes url&picture_id=....
                    String splice = "?";
                    if (store_share_url.contains("?")) {
                        splice = "&";
                    }
                    if (BaseApp.getSign().equals("")) {
                        shareCommonDialog.setStoryInfo(type, data.get("share_type").toString(), data.get("gh_username").toString(), data.get("image").toString(), data.get("name").toString(), data.get("detail").toString(), store_share_url + splice + "picture_id=" + data.get("picture_id").toString() + "&channel_id=" + data.get("channel_id").toString() + "&type=" + data.get("type").toString() + "&invite_type=" + data.get("invite_type").toString());
                    } else {
                        HashMap user = BaseApp.getUser_2();
                        shareCommonDialog.setStoryInfo(type, data.get("share_type").toString(), data.get("gh_username").toString(), data.get("image").toString(), data.get("name").toString(), data.get("detail").toString(), store_share_url + splice + "from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + data.get("picture_id").toString() + "&channel_id=" + data.get("channel_id").toString() + "&type=" + data.get("type").toString() + "&invite_type=" + data.get("invite_type").toString()+"&nickname=" + SessionUtil.getNickname());
                    }
                    shareCommonDialog.showTsDialog();
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }

            // A failed share request shows nothing.
            public void onException(String msg) {
            }

        });
    }
    
    // 开始录音
    private void initRecording(){
        // 设置初始化
        // 显示录音相关布局
        // 显示完成布局
        rl_interactive_video_recording.setVisibility(View.VISIBLE);
        // The recording panel replaces the record button, and the finished and "answer again"
        // controls are hidden until this recording ends.
        img_btn_record.setVisibility(View.GONE);
        rl_interactive_video_recording_finished.setVisibility(View.GONE);
        img_btn_recording_restart.setVisibility(View.GONE);
        text_btn_recording_restart.setVisibility(View.GONE);
        // 停止动图
        stopGif();
        // 检查权限后开始录音
        checkRecordPermission();
    }
    // 开始计时
    private void initTime(){
        // 展示计时
        // 停止语音播放
        stopPlay();
        // 开始倒计时
        timmer.start();
    }
    // 完成录音
    private void initRecordingFinished(){
        // 停止计时
        timmer.cancel();
        // 隐藏录音相关布局
        // 显示完成布局
        rl_interactive_video_recording.setVisibility(View.GONE);
        rl_interactive_video_recording_finished.setVisibility(View.VISIBLE);
        // Preview state is reset so the play button starts from "播放".
        IS_TRY_PLAYING_ANSWER = false;
        img_btn_recording_play.setImageResource(R.mipmap.interactive_video_qa_recording_play);
        text_play.setText("播放");
        // 完成录音
        pauseMyRecord();
    }

    /**
     * A 20-second countdown ticking once a second. Example: a tick with 15400 ms left sets
     * RECORD_TIME to 15400 and shows 15.
     */
    private CountDownTimer timmer = new CountDownTimer(20000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 设置当前时间
            RECORD_TIME = millisUntilFinished;
            // Integer division drops the fraction, so 19999 shows as 19.
            text_second.setText(""+millisUntilFinished / 1000);
        }
        @Override
        public void onFinish() {
            // 时间结束之后  直接走完成到流程
            initRecordingFinished();
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the question delay, playback and recorder so nothing keeps running after the
        // screen closes.
        if (questionTimer != null) {
            questionTimer.cancel();
        }
        stopPlay();
        shouldStopRecord();
        super.onDestroy();
    }

    /**
     * 自己的录音播放  也是全局音频 唯一播放路径  统一逻辑播放不同的资源
     * */
    private void initPlayMusic(String msg) {
        // When something is playing it is stopped first; if the request is for the same source,
        // the tap just stops it and resets the icons. Example: tapping the question twice plays it
        // and then stops it.
        if (BaseApp.mMediaPlayer != null  &&
                BaseApp.mMediaPlayer.isPlaying()) {
            // 此时正在播放音频  关闭后 点击的是相同
            stopPlay();
            // The source comparison runs only while something is playing, so a finished clip with
            // the same source plays again.
            if (msg.equals(playing_url)){
                stopGif();
                return;
            }
        }
        playing_url = msg;
        // A new player is created on every call and replaces the shared one in BaseApp, which is
        // released first.
        if (BaseApp.mMediaPlayer != null) {
            BaseApp.mMediaPlayer.release();
        }
        BaseApp.mMediaPlayer = new MediaPlayer();
        try {
            // 设置播放的路径  本地录音路径  url本地和网络一致
            BaseApp.mMediaPlayer.setDataSource(msg);
            // 准备播放
            BaseApp.mMediaPlayer.prepareAsync();
            // 准备监听
            BaseApp.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Only the player that is still current in BaseApp starts, so a late prepare
                    // of a replaced player is ignored.
                    if (BaseApp.mMediaPlayer == mp) {
                        mp.start();
                    }
                }
            });
            // 播放完成  初始化播放状态
            BaseApp.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 初始化未播放状态
                    initPlayingImgStatus();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化播放状态
     * */
    private void initPlayingImgStatus() {
        // Clears both playback flags and returns the preview button and animated icons to their
        // idle look; also run by initView before each question.
        if (IS_TRY_PLAYING_ANSWER){
            // 录音试听停止播放
            IS_TRY_PLAYING_ANSWER = false;
            img_btn_recording_play.setImageResource(R.mipmap.interactive_video_qa_recording_play);
            text_play.setText("播放");
        }
        // 刷新动画图片
        if (IS_PLAYING_ANSWER){
            IS_PLAYING_ANSWER = false;
        }
        stopGif();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // stop is wrapped in try because MediaPlayer throws IllegalStateException when stopped in
        // an invalid state, such as before it is prepared.
        if (BaseApp.mMediaPlayer != null) {
            try {
                BaseApp.mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 检查录音权限存储读取权限
    private void checkRecordPermission() {
        // Microphone and both storage permissions are checked; only the ones not yet granted are
        // requested.
        String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(PERMISSIONS[i]);
            }
        }
        // If none are missing, recording starts at once without a permission prompt.
        if (mPermissionList.size() > 0) {//有未授予的权限
            requestPermission(mPermissionList);
        } else {
            startMyRecord();
        }
    }

    /**
     * initTime runs first so any playing audio stops before the microphone opens. A paused earlier
     * answer is ended, and its file then deleted so the new recording does not mix with an old one
     * at the same path.
     */
    private void startMyRecord() {
        try {
            // 开始计时
            initTime();
            shouldStopRecord();
            FileUtils.deleteFile(SessionUtil.getVoiceRecordLocalUrl());
            // The flags are set only after start returns; if it throws, they keep the false values
            // set by shouldStopRecord.
            recordManager.start();
            recordIsStart = true;
            recordIsPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the recorder from any state and clears both flags. A paused recording is resumed first
     * and then stopped, so both paths reach the same stop call.
     */
    private void shouldStopRecord() {
        try {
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
     * recordIsStart becomes false so the play and navigation buttons work normally while the
     * paused file is previewed or uploaded.
     */
    private void pauseMyRecord() {
        try {
            recordManager.pause();
            recordIsPause = true;
            recordIsStart = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the missing permissions one at a time, removing each from the list once granted.
     * Example: with microphone and write storage missing, the microphone is asked for first, then
     * write storage, then startMyRecord runs. Any denial shows the settings hint and stops the
     * chain without recording.
     */
    private void requestPermission(final List<String> mPermissionList) {
        Acp.getInstance(this)
                .request(new AcpOptions.Builder().setPermissions(mPermissionList.get(0)).build(),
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
                                new CommonDialogNoTitle("请在手机的“设置>应用>权限管理”中，允许呼呼收音机访问麦克风和存储后再回答", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
                                    @Override
                                    public void onClick(int id) {
                                    }
                                }).showTsDialog();
                            }
                        });
    }

    // 初始化录音配置
    private void initRecord(){
        // Records MP3 at 16000 Hz with 16-bit PCM samples into a fixed folder on external storage.
        recordManager.init(getApplication());
        recordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setSampleRate(16000));
        recordManager.changeRecordConfig(recordManager.getRecordConfig().setEncodingConfig(AudioFormat.ENCODING_PCM_16BIT));
        String recordDir = String.format(Locale.getDefault(), "%s/Record/interactive/", Environment.getExternalStorageDirectory().getAbsolutePath());
        // The fixed file path saved here is the one playRecord, finishRecord and startMyRecord
        // use, so each new recording replaces the previous one.
        SessionUtil.setVoiceRecordLocalUrl(recordDir + "record_20190510.mp3");
        recordManager.changeRecordDir(recordDir);
        // The state listener only logs state changes; no case changes the screen.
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
                    default:
                        break;
                }
            }
            @Override
            public void onError(String error) {
                L.i("onError %s", error);
            }
        });
        // The result callback is empty; the file is found through the saved path.
        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });
    }
}
