/*
 * Shows the knowledge-review items of an interactive video course one at a time, and lets the
 * learner play each item's audio, mark items reviewed and move on to the next course. On every
 * resume, initLearnData reloads the package, course list and story detail from the Data store, and
 * initView then draws the item at REVIEW_POSITION. Completing an item calls
 * InteractiveModel.complete, writes the new egg count and reviewed flag back into the stored story
 * detail, then fetches question-answer records to show result dialogs and recompute SKIP_NEXT.
 * From the last item, when skipping is allowed, the next course in videoList opens, passing
 * through PayStoryActivity first when is_buy isn't "1". Audio playback uses the app-wide
 * BaseApp.mMediaPlayer, which this screen creates, stops and releases.
 */
package com.sylario.app.huhu.activity.interaction;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.BaseActivity;
import com.sylario.app.base.Bean.InteractiveQuestionAnswerBean;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.dialog.DialogProgress;
import com.sylario.app.huhu.dialog.ShareCommonDialog;
import com.sylario.app.huhu.dialog.common.CommonDialogList;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.dialog.interactive.CommonDialogRecordGetNdAnim;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InteractiveModel;
import com.sylario.app.huhu.mvp.model.ShareModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class InteractiveVideoReviewActivity extends InteractiveBaseActivity {
    public RelativeLayout layout_interactive_video;

    public ImageView img_interactive_video_last;
    public TextView text_review_title;
    public TextView text_review_content;
    public GifImageView img_interactive_video_review_play;
    public ImageView img_interactive_video_next;
    public TextView text_btn_ok;
    public ImageView img_interactive_video_share;
    public TextView text_nd_number;
    /**
     * Package-level data; this screen reads its rate, is_buy, vip_type, needcoins and id keys.
     */
    private HashMap<String, Object> cate = new HashMap<>();            //知识包数据
    /**
     * Courses of the package in order: the last entry decides IS_LAST_COURSE, and
     * startPlayVideoActivity opens the entry that follows the current course id.
     */
    private ArrayList<HashMap<String, Object>> videoList = new ArrayList<>();        //存放知识列表，用于再次学习

    /**
     * Story detail read from the Data store; its egg_number and knowledge_review are changed after
     * a completion and stored back under the same key.
     */
    private HashMap<String, Object> map = new HashMap<>();             //课程详情

    /**
     * Review items parsed from the knowledge_review JSON text in map; after a completion the shown
     * item's reviewed flag becomes "true" and the list is written back into map.
     */
    private ArrayList<HashMap<String, Object>> reviewList = new ArrayList<>();
    /**
     * Holds "done/total", for example "5/5"; equal halves mean the course is fully learned and
     * allow skipping to the next course.
     */
    private String learn_step = "";     //学习进度
    private String[] learn_steps = new String[]{};
    /**
     * Package progress as "done/total"; equal halves in initTextBtnStatus turn skipping off, for
     * example "4/4".
     */
    private String rate = "";            //回顾知识进度
    private String[] rates = new String[]{};
    private String title = "";
    private String content_audio = "";
    private String item_id = "";         //针对某个知识点
    /**
     * Taken from the first completion response while still "0"; a value of "1" lets
     * initTextBtnStatus allow skipping even when learn_step is unfinished.
     */
    private String checkpoint = "0";             //pk阶段

    /**
     * Index into reviewList; it is never reset on resume, so the same item is shown again after
     * returning to this screen.
     */
    private int REVIEW_POSITION = 0;                //知识回顾Position

    /**
     * The is_buy value meaning no purchase is needed.
     */
    private String NEED_BUY_FALSE="1";         //不需要购买
    private String is_buy = "";
    private String prise = "";                  //回顾结束后，购买课程的价格
    private boolean SKIP_NEXT = false;        //true 可以跳过
    private boolean IS_LAST_COURSE = false;             //是否最后一堂课程
    /**
     * Item currently on screen; the share button and the result list dialog read its id.
     */
    private HashMap<String, Object> reviewItem;
    /**
     * Pending two-second auto-play countdown, or null when none is running.
     */
    private CountDownTimer autoPlayTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before the width check so the background can be changed on wide
        // screens.
        setContentView(R.layout.interactive_video_review_layout);
        // Screens wider than 1920 pixels get the long background image.
        if (ScreenUtils.getScreenWidth(this) > 1920) {
            layout_interactive_video.setBackgroundResource(R.mipmap.interactive_video_layout_bg_long);
        }
    }

    @Override
    public void onResume() {
        // Data is reloaded before drawing because initView depends on learn_steps, map and
        // reviewList, and because completion or payment may have changed the stored values.
        initLearnData();
        initView();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops a pending countdown so audio doesn't start while the screen is paused.
        cancelAutoPlayTimer();
        super.onPause();
    }

    /**
     * Can be called repeatedly; nulling the field makes later calls no-ops.
     */
    private void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer = null;
        }
    }

    /**
     * Any failure (missing key, bad JSON, empty videoList, a missing is_buy chain) is caught and
     * printed; fields set before the failing step keep their new values and later ones keep the
     * previous values.
     */
    private void initLearnData() {
        try {
            //知识包的数据
            cate = Data.getObjectMap("InteractiveVideo-cate");
            videoList = (ArrayList<HashMap<String, Object>>) Data.getList("InteractiveVideo-videoList");
            //回顾知识列表
            map = Data.getObjectMap("InteractiveVideo-story-detail");
            // knowledge_review is JSON text; after a completion it holds the JSONArray from
            // JSON.toJSON, whose toString is JSON text again, so this parse still works.
            reviewList = JSON.parseObject(map.get("knowledge_review").toString(),
                    new TypeReference<ArrayList<HashMap<String, Object>>>(){});
            //学习进度
            learn_step = map.get("learn_step") == null ? "0/0" : map.get("learn_step").toString();
            rate = cate.get("rate") != null ? cate.get("rate").toString() : "0/0";
            is_buy = cate.get("is_buy") == null ? "0" : cate.get("is_buy").toString();
            String vipType = cate.get("vip_type") == null ? "0" : cate.get("vip_type").toString();
            // Any vip_type other than "1", including a missing one that defaults to "0", forces
            // is_buy to "1" so no purchase dialog appears.
            if (!vipType.equals("1")) {
                //vip_type不为1时，不需要购买
                is_buy = NEED_BUY_FALSE;
            }
            prise = cate.get("needcoins") != null ? cate.get("needcoins").toString() : "0";
            // "3/5" splits into ["3","5"]; a value with no slash gives a single element, and later
            // reads of index 1 throw and are caught.
            rates = rate.split("/");
            learn_steps = learn_step.split("/");
            //判断是否是知识包下的最后一堂课程
            String course_id = map.get("id") == null ? "" : map.get("id").toString();
            // An empty videoList throws here, which is caught, and IS_LAST_COURSE stays false.
            HashMap<String, Object> lastCourse = videoList.get(videoList.size() - 1);
            String last_course_id = lastCourse.get("id") != null ? lastCourse.get("id").toString() : "";
            // IS_LAST_COURSE is only ever set true, never reset.
            if (course_id.equals(last_course_id)) {
                IS_LAST_COURSE = true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Cancelling first means only one countdown runs and it restarts for each newly shown item.
     */
    private void initView() {
        cancelAutoPlayTimer();
        // An out-of-range position or missing data leaves the screen as it was.
        if (map != null && reviewList != null && REVIEW_POSITION < reviewList.size()) {
            try {
                // SKIP_NEXT is only turned on here; for example "5/5" enables it, and the "0/0"
                // default also counts as equal.
                if (learn_steps[0].equals(learn_steps[1])) {
                    SKIP_NEXT = true;
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            //初始化上一个/下一个按钮状态
            initLastNextBtn();
            String egg_number = map.get("egg_number") == null ? "0" : map.get("egg_number").toString();
            text_nd_number.setText("x"+egg_number);
            //初始化标题，内容等数据
            reviewItem = reviewList.get(REVIEW_POSITION);
            item_id = reviewItem.get("id") == null ? "" : reviewItem.get("id").toString();
            title = reviewItem.get("title") == null ? "" : reviewItem.get("title").toString();
            text_review_title.setText("知识回顾：" + title);
            text_review_content.setText(reviewItem.get("content") == null ? "" : reviewItem.get("content").toString());
            // Compared as text; a JSON boolean true and the stored string "true" both give "true".
            String reviewed = reviewItem.get("reviewed") == null ? "false" : reviewItem.get("reviewed").toString();
            content_audio = reviewItem.get("content_audio") != null ? reviewItem.get("content_audio").toString() : "";
            img_interactive_video_share.setVisibility(View.GONE);             //不需要分享
            if (!reviewed.equals("true")) {           //没有回顾过
                // Not-yet-reviewed items auto-play after two seconds. Tapping play, changing the
                // item or pausing the screen cancels the timer first.
                autoPlayTimer = new CountDownTimer(2*1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                    @Override
                    public void onFinish() {
                        //自动播放语音
                        initPlayMusic();
                    }
                }.start();
                // Yellow marks an item still to be reviewed; gray marks one already done.
                text_btn_ok.setBackground(getResources().getDrawable(R.drawable.common_yellow_selector));
            } else {
                text_btn_ok.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
            }
        }
    }


    /**
     * With three items at position 2, the back button shows and the next button shows only if
     * SKIP_NEXT is set and this isn't the package's last course; with one item, next appears only
     * under that same condition.
     */
    private void initLastNextBtn() {
        //初始化上一个/下一个按钮状态
        if (REVIEW_POSITION > 0) {
            img_interactive_video_last.setVisibility(View.VISIBLE);
        } else {
            img_interactive_video_last.setVisibility(View.GONE);
        }
        if (reviewList.size() > 1 && REVIEW_POSITION < (reviewList.size() - 1)) {
            img_interactive_video_next.setVisibility(View.VISIBLE);
        } else {
            if (SKIP_NEXT && !IS_LAST_COURSE) {   //完成了学习进度,不是最后一堂课程
                img_interactive_video_next.setVisibility(View.VISIBLE);
            } else {
                img_interactive_video_next.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches by view id; ids not listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_video_back:
                finish();
                break;
            case R.id.img_nd_bg:
                gotoNDWebView();
                break;
            case R.id.img_interactive_video_review_play:
                //播放语音
                cancelAutoPlayTimer();
                initPlayMusic();
                break;
            case R.id.text_btn_ok:
                //完成回顾
                finishReviewCourse();
                break;
            case R.id.img_interactive_video_share:
                // Reads the id from the current item, not the item_id field.
                String item_id = reviewItem.get("id") == null ? "" : reviewItem.get("id").toString();
                //分享
                toShowShareDialog("26", item_id);
                break;
            case R.id.img_interactive_video_next:
                // On the last item with SKIP_NEXT, the next-course dialog opens; on the last item
                // without it, nothing happens.
                if (SKIP_NEXT && REVIEW_POSITION == (reviewList.size() - 1)) {   //完成了学习进度,且跳转到最后一个项目
                    gotoPlayVideoActivity();              //下一个课程
                } else if (REVIEW_POSITION < (reviewList.size() - 1)) {
                    REVIEW_POSITION++;
                    initView();
                }
                break;
            case R.id.img_interactive_video_last:
                if (REVIEW_POSITION > 0) {
                    REVIEW_POSITION--;
                    initView();
                }
                break;

        }
    }


    /**
     * Nothing opens when the session holds no egg config.
     */
    private void gotoNDWebView() {
        HashMap<String, Object> eggConfig = SessionUtil.getInteractiveVideoEggConfig();
        if (eggConfig != null) {
            GoActivity.startActivity(this, eggConfig);
        }
    }

    /**
     * Share type "26" comes from the share button and "37" from the result list dialog; both are
     * passed on unchanged.
     */
    private void toShowShareDialog(final String shareType,final String item_id) {
        //获取分享内容
        new ShareModel(this).getMpSharePicture(shareType, item_id, "",
                new AppPostListener() {
                    @Override
                    public void onCompletion(TestEvent testEvent) {
                        HashMap<String, Object> shareMap = (HashMap<String, Object>) testEvent.getmObj1();
                        ShareCommonDialog shareCommonDialog = new ShareCommonDialog(InteractiveVideoReviewActivity.this);
                        try {
                            // A missing key in the response throws, is caught and logged, and no
                            // dialog is shown.
                            String url = shareMap.get("url").toString();
                            // Picks the query separator: "x/p" becomes "x/p?picture_id=…", while
                            // "x/p?a=1" becomes "x/p?a=1&picture_id=…".
                            String contaction = "?";
                            if (url.contains("?")) {
                                contaction = "&";
                            }
                            // With an empty sign the link omits from_sso_id and nickname;
                            // otherwise both come from the current user and session.
                            if (BaseApp.getSign().equals("")) {
                                shareCommonDialog.setStoryInfo(shareType,
                                        shareMap.get("share_type").toString(),
                                        shareMap.get("gh_username").toString(),
                                        shareMap.get("image").toString(),
                                        shareMap.get("name").toString(),
                                        shareMap.get("detail").toString(),
                                        url+contaction+"picture_id=" + shareMap.get("picture_id").toString()+"&channel_id="+shareMap.get("channel_id").toString()+"&type=" + shareMap.get("type").toString()+"&invite_type=" + shareMap.get("invite_type").toString());
                            } else {
                                HashMap<String, Object> user = BaseApp.getUser_2();
                                shareCommonDialog.setStoryInfo(shareType,
                                        shareMap.get("share_type").toString(),
                                        shareMap.get("gh_username").toString(),
                                        shareMap.get("image").toString(),
                                        shareMap.get("name").toString(),
                                        shareMap.get("detail").toString(),
                                        url+contaction+"from_sso_id=" + user.get("sso_id").toString() + "&picture_id=" + shareMap.get("picture_id").toString()+"&channel_id="+shareMap.get("channel_id").toString()+"&type=" + shareMap.get("type").toString()+"&invite_type=" + shareMap.get("invite_type").toString()+"&nickname="+SessionUtil.getNickname());
                            }
                            shareCommonDialog.showTsDialog();
                        }catch (Exception e){
                            L.e(e.getMessage());
                        }

                    }

                    @Override
                    public void onException(String error) {

                    }
                });
    }

    /**
     * The progress dialog lives in a static field on BaseActivity, so any earlier one is dismissed
     * before it is replaced; it is hidden again in the error callback here or in
     * getQuestionAnswerList's callbacks.
     */
    private void finishReviewCourse() {
        if (map != null) {
            hideDialogProgress();
            BaseActivity.dialogProgress = new DialogProgress(this);
            BaseActivity.dialogProgress.showTsDialog("加载中...");
            String story_id = map.get("id") == null ? "" : map.get("id").toString();
            // Captured now so the response marks the item that was completed, even if the user has
            // moved to another item before the reply arrives.
            final HashMap<String, Object> completedItem = reviewItem;
            // Story id, item id, an empty string and "3" are passed to the model unchanged.
            new InteractiveModel(this).complete(story_id, item_id, "", "3", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    HashMap<String, Object> result = (HashMap<String, Object>) testEvent.getmObj2();
                    String nd_number = result.get("get_egg_number") == null ? "0" : result.get("get_egg_number").toString();
                    //pk返回阶段标识
                    if (checkpoint.equals("0")) {
                        checkpoint = result.get("checkpoint") == null ? "0" : result.get("checkpoint").toString();
                    }
                    // Starts the second request and updates the buttons before map is changed
                    // below.
                    showGetNdAnimDialog(nd_number);
                    String egg_number = result.get("egg_number") == null ? "0" : result.get("egg_number").toString();
                    //修改map保存的数据
                    map.put("egg_number",egg_number);
                    if (completedItem != null) {
                        completedItem.put("reviewed", "true");
                        // Re-serializing keeps the stored knowledge_review in step with the flag,
                        // so the next onResume draws this item with the gray button.
                        map.put("knowledge_review", JSON.toJSON(reviewList));
                    }
                    // Stored under the same key initLearnData reads.
                    Data.putData("InteractiveVideo-story-detail", map);
                    text_nd_number.setText("x"+egg_number);
                }

                @Override
                public void onException(String error) {
                    hideDialogProgress();
                    Toast.makeText(InteractiveVideoReviewActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    //展示获得的笋笋的动画效果
    private void showGetNdAnimDialog(final String nd_number) {
        // Grays the button even when the item was already reviewed before.
        initTextBtnStatus();
        getQuestionAnswerList(nd_number);
    }

    /**
     * The progress dialog started in finishReviewCourse stays up until this request returns either
     * way.
     */
    private void getQuestionAnswerList(final String nd_number) {
        if (map != null) {
            String story_id = map.get("id") == null ? "" : map.get("id").toString();
            new InteractiveModel(this).questionAnswerRecord(story_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    hideDialogProgress();
                    List<InteractiveQuestionAnswerBean> answerList = (List<InteractiveQuestionAnswerBean>) testEvent.getmObj1();
                    // A null list shows neither the list dialog nor the egg animation.
                    if (answerList != null) {
                        new CommonDialogList(answerList, InteractiveVideoReviewActivity.this,
                                new CommonDialogList.DialogListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Choice 1 shares the item on screen when the choice is
                                        // made, with share type "37".
                                        if (which == 1) {
                                            //知识回顾分享 reviewItem
                                            if (reviewItem != null) {
                                                String item_id = reviewItem.get("id") == null ? "" : reviewItem.get("id").toString();
                                                toShowShareDialog("37", item_id);
                                            }
                                        }
                                    }
                                }).showTsDialog();
                        // The reward animation appears only when the completion response granted
                        // eggs, that is, when the count isn't "0".
                        if (!nd_number.equals("0")) {
                            new CommonDialogRecordGetNdAnim(new CommonDialogRecordGetNdAnim.DialogListener() {
                                @Override
                                public void onClick(int which) {
                                }
                            }).showTsDialog();
                        }
                    }
                }

                @Override
                public void onException(String error) {
                    hideDialogProgress();
                }
            });
        }
    }

    /**
     * Exceptions from dismissing are logged and not rethrown.
     */
    private void hideDialogProgress() {
        //隐藏进度框
        try {
            if (BaseActivity.dialogProgress != null) {
                BaseActivity.dialogProgress.dismiss();
            }
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    //修改text_btn，img_share 状态
    private void initTextBtnStatus() {
        text_btn_ok.setBackground(getResources().getDrawable(R.drawable.login_gray_btn_bg));
        img_interactive_video_share.setVisibility(View.GONE);
        //是否跳转到下一章节
        try {
            // Short step or rate arrays throw, are caught, and leave SKIP_NEXT unchanged.
            if (checkpoint.equals("1") || learn_steps[0].equals(learn_steps[1])) {     //如果pk结束，
                if(rates[0].equals(rates[1])){
                    SKIP_NEXT = false;
                } else {
                    img_interactive_video_next.setVisibility(View.VISIBLE);
                    SKIP_NEXT = true;
                }
            } else {
                SKIP_NEXT = false;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Choice 1 continues to the next course and choice 0 closes this screen.
     */
    private void gotoPlayVideoActivity() {
        new CommonDialogNoTitle("知识回顾已全部完成！\n是否进入下一课？" , "退出", "进入下一课", new CommonDialogNoTitle.DialogListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    // A package needing purchase shows a price dialog first; its choice 1 loads
                    // the package detail and opens the payment screen.
                    if (is_buy.equals(NEED_BUY_FALSE)) {
                        //跳转到下一堂课程
                        startPlayVideoActivity();
                    } else {
                        //需要购买
                        new CommonDialogNoTitle("想要继续学习，请先购买完整课程哦", "", "¥" + prise + "元抢购", new CommonDialogNoTitle.DialogListener() {
                            @Override
                            public void onClick(int which) {
                                if (which == 1) {
                                    //去支付页面
                                    initBuyCate(cate.get("id") == null ? "" : cate.get("id").toString());
                                }
                            }
                        }).showTsDialog();
                    }
                } else if (which == 0) {
                    finish();
                }
            }
        }).showTsDialog();
    }

    /**
     * The loop stops one short of the end so index i+1 always exists; when the current course is
     * last or not found, nothing happens.
     */
    private void startPlayVideoActivity() {
        try {
            String course_id = map.get("id") == null ? "" : map.get("id").toString();
            for (int i = 0; i < videoList.size() - 1; i++) {
                HashMap<String, Object> videoMap = videoList.get(i);
                String id = videoMap.get("id") == null ? "" : videoMap.get("id").toString();
                if (course_id.equals(id)) {
                    HashMap<String, Object> nextMap = videoList.get(i + 1);
                    // The next course entry is stored before its detail is requested.
                    Data.putData("InteractiveVideo-story", nextMap);
                    //跳转到下一堂课程
                    String next_id = nextMap.get("id") != null ? nextMap.get("id").toString() : "";
                    initCourseData(next_id);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * An empty id does nothing; on success the loaded detail replaces the stored story detail that
     * this screen and the play screen read, then this screen closes.
     */
    private void initCourseData(String course_id) {
        if (!course_id.isEmpty()) {
            new InteractiveModel(this).loadStory(course_id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    Data.putData("InteractiveVideo-story-detail", (HashMap<String, Object>) testEvent.getmObj1());
                    Intent intent = new Intent(InteractiveVideoReviewActivity.this, InteractiveVideoPlayActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onException(String error) {

                }
            });
        }
    }


    /**
     * Uses the application context; on success the package detail is stored under the key the
     * payment screen reads.
     */
    private void initBuyCate(String cate_id) {
        new InteractiveModel(BaseApp.context).loadCateDetail(cate_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                String keyBuy = "PayStoryActivity-cate";       //支付页面需要用到的数据
                Data.putData(keyBuy, (HashMap<String, Object>) testEvent.getmObj1());
                //跳转支付页面
                gotoPayActivity();
            }

            @Override
            public void onException(String error) {

            }
        });
    }


    private void gotoPayActivity() {
        Intent intent = new Intent(this, PayStoryActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 from request 100 continues to the next course; any other result leaves
        // the screen as it is.
        if (requestCode == 100 && resultCode == 200) {
            //支付成功
            startPlayVideoActivity();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops and releases the shared player so audio doesn't outlive the screen.
        stopPlay();
        super.onDestroy();
    }


    /**
     * Acts as a toggle: a playing player is stopped, otherwise any old player is released and a
     * new one plays content_audio; the play icon shows the animated image until playback stops or
     * ends.
     */
    private void initPlayMusic() {
        if (img_interactive_video_review_play != null) {
            img_interactive_video_review_play.setImageResource(R.mipmap.interactive_video_selector_title_gif);
        }
        if (BaseApp.mMediaPlayer != null && BaseApp.mMediaPlayer.isPlaying()) {
            stopPlay();
        } else {
            if (BaseApp.mMediaPlayer != null) {
                BaseApp.mMediaPlayer.release();
            }
            BaseApp.mMediaPlayer = new MediaPlayer();
            try {
                BaseApp.mMediaPlayer.setDataSource(content_audio);
                // Preparation runs in the background and playback starts in onPrepared.
                BaseApp.mMediaPlayer.prepareAsync();
                BaseApp.mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts only if this player is still the current shared one, so a player
                        // already replaced by a newer call stays silent.
                        if (BaseApp.mMediaPlayer == mp) {
                            mp.start();
                        }
                    }
                });
                BaseApp.mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (img_interactive_video_review_play != null) {
                            img_interactive_video_review_play.setImageResource(R.mipmap.interactive_video_title_icon);
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * stop can throw in some player states, such as before preparation ends; it is caught so
     * release still runs, and nulling the field makes the next initPlayMusic create a fresh
     * player.
     */
    private void stopPlay() {
        if (BaseApp.mMediaPlayer != null) {
            try {
                BaseApp.mMediaPlayer.stop();
                if (img_interactive_video_review_play != null) {
                    img_interactive_video_review_play.setImageResource(R.mipmap.interactive_video_title_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseApp.mMediaPlayer.release();
            BaseApp.mMediaPlayer = null;
        }
    }
}
