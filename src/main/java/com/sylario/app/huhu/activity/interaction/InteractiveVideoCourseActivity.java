/*
 * Shows one interactive video story as three steps, course video, Q&A and review, and opens each
 * step's screen, blocking a step until the one before it is done. On every resume it reads the
 * cached "InteractiveVideo-story" map from Data and loads the story by its id through
 * InteractiveModel.loadStory. From the response it sets the title, progress text, egg count, lock
 * and finished marks, the animated current step and the three menu images and names. The lock
 * icons it sets are also what the click handlers check, so their visibility is what gates the
 * later steps. The loaded story, with its egg count added, is cached again as
 * "InteractiveVideo-story-detail".
 */
package com.sylario.app.huhu.activity.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InteractiveModel;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class InteractiveVideoCourseActivity extends InteractiveBaseActivity{
    @BindView(R.id.text_title)
    public TextView text_title;// 标题
    @BindView(R.id.img_interactive_video_1)
    public ImageView img_interactive_video_1;
    @BindView(R.id.text_title_1)
    public TextView text_title_1;// 标题
    @BindView(R.id.img_interactive_video_2)
    public ImageView img_interactive_video_2;
    @BindView(R.id.text_title_2)
    public TextView text_title_2;// 标题
    @BindView(R.id.img_interactive_video_3)
    public ImageView img_interactive_video_3;
    @BindView(R.id.text_title_3)
    public TextView text_title_3;// 标题
    @BindView(R.id.text_learn_number)
    public TextView text_learn_number;//  学习进度
    @BindView(R.id.text_nd_number)
    public TextView text_nd_number;//  彩蛋数量
    @BindView(R.id.rl_interactive_video_course)
    public RelativeLayout rl_interactive_video_course;//课程点击
    @BindView(R.id.rl_interactive_video_q_a)
    public RelativeLayout rl_interactive_video_q_a;//问答点击
    @BindView(R.id.rl_interactive_video_review)
    public RelativeLayout rl_interactive_video_review;// 测评点击

    @BindView(R.id.img_interactive_video_locked_2)
    public ImageView img_interactive_video_locked_2;
    @BindView(R.id.img_interactive_video_locked_3)
    public ImageView img_interactive_video_locked_3;
    @BindView(R.id.img_has_finished_1)
    public ImageView img_has_finished_1;
    @BindView(R.id.img_has_finished_2)
    public ImageView img_has_finished_2;
    @BindView(R.id.img_has_finished_3)
    public ImageView img_has_finished_3;
    @BindView(R.id.layout_interactive_video)
    public LinearLayout layout_interactive_video;

    /**
     * Holds the cached story summary read in initView; the response callback works on its own
     * local map, not this field.
     */
    private HashMap<String,Object> map = new HashMap<>();
    /**
     * Story title from the last load, empty until one succeeds.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        final Window window = getWindow();
        // Full-screen flags are set before setContentView.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.interactive_video_course_layout);

        int width = ScreenUtils.getScreenWidth(InteractiveVideoCourseActivity.this);
        // Screens wider than 1920 get the long background instead of the layout's default.
        if(width > 1920){
            layout_interactive_video.setBackgroundResource(R.mipmap.interactive_video_layout_bg_long);
        }
    }

    @Override
    public void onResume() {
        // Reloading on each resume refreshes the progress and locks after returning from a step's
        // screen.
        initView();
        super.onResume();
    }

    @OnClick({R.id.img_video_back,R.id.img_nd_bg,R.id.rl_interactive_video_course,R.id.rl_interactive_video_q_a,R.id.rl_interactive_video_review})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.img_nd_bg:
                gotoNDWebView();
                break;
            case R.id.img_video_back:
                finish();
                break;
            case R.id.rl_interactive_video_course:
                gotoPlayVideoActivity();
                break;
            case R.id.rl_interactive_video_q_a:
                gotoQAActivity();
                break;
            case R.id.rl_interactive_video_review:
                gotReviewActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 点彩蛋跳转
     */
    private void gotoNDWebView(){
        // Opens the egg target from the egg config kept in the session; nothing happens when it is
        // null.
        HashMap<String,Object> ndInfoMap = SessionUtil.getInteractiveVideoEggConfig();
        if (ndInfoMap != null) {
            GoActivity.startActivity(InteractiveVideoCourseActivity.this,ndInfoMap);
        }
    }

    /**
     * 跳转课程视频，播放视频
     */
    private void gotoPlayVideoActivity(){
        Intent intent = new Intent(InteractiveVideoCourseActivity.this,InteractiveVideoPlayActivity.class);
        startActivity(intent);
    }

    /**
     * 0/3 测评
     */
    private void gotReviewActivity(){
        // The review step is blocked while its lock icon is visible, which initImgLock sets for
        // progress starting with "0" or "1".
        if(img_interactive_video_locked_3.getVisibility() == View.VISIBLE){
            //弹出错误提示
            showCourseDialog();
        }else{
            Intent intent = new Intent(InteractiveVideoCourseActivity.this,InteractiveVideoReviewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 0/3 QA
     */
    private void gotoQAActivity(){
        // The Q&A step is blocked while its lock icon is visible, which initImgLock sets only for
        // progress starting with "0".
        if(img_interactive_video_locked_2.getVisibility() == View.VISIBLE){
            //弹出错误提示
            showCourseDialog();
        }else{
            Intent intent = new Intent(InteractiveVideoCourseActivity.this,InteractiveVideoQAActivity.class);
            startActivity(intent);
        }
    }

    private void showCourseDialog(){
        // The dialog's button listener does nothing, so the dialog only informs the user.
        CommonDialogNoTitle commonDialogNoTitle = new CommonDialogNoTitle("请先完成上一个环节哦", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
            @Override
            public void onClick(int k) {

            }
        });
        commonDialogNoTitle.showTsDialog();
    }

    private void initView(){

        // Without a cached story map nothing loads and the views keep their layout defaults.
        map = Data.getObjectMap("InteractiveVideo-story");
        if(map != null){
            String id = map.get("id") == null ? "":map.get("id").toString();
            initCourseData(id);
        }

    }

    /**
     *  获得课程内的数据
     */
    private void initCourseData(String id){
        if(!id.isEmpty()){
            InteractiveModel interactiveModel = new InteractiveModel(InteractiveVideoCourseActivity.this);
            interactiveModel.loadStory(id, new AppPostListener() {
                @Override
                public void onCompletion(TestEvent mEvent) {

                    // The response carries three objects: the story map, the menu list and the egg
                    // info map.
                    HashMap<String,Object> map = (HashMap<String,Object>)mEvent.getmObj1();
                    ArrayList<HashMap<String,Object>> list = (ArrayList<HashMap<String,Object>>)mEvent.getmObj2();
                    HashMap<String,Object> ndInfoMap = (HashMap<String,Object>)mEvent.getmObj3();


                    initTopView(map,ndInfoMap);
                    initCourseMenu(list);

                    // The egg count is copied into the story map before caching, defaulting to "0"
                    // when absent.
                    String egg_number = ndInfoMap.get("egg_number") == null ? "0" : ndInfoMap.get("egg_number").toString();
                    map.put("egg_number",egg_number);

                    Data.putData("InteractiveVideo-story-detail",map);

                }

                @Override
                public void onException(String exMsg) {

                }
            });
        }
    }

    private void initCourseMenu( ArrayList<HashMap<String,Object>> list){
        // At least three menu entries are needed; only the first three are shown, and with fewer
        // the menu views are left unchanged.
        if(list == null || list.size() <= 2){
            return;
        }
        HashMap<String,Object> map1 = list.get(0);
        HashMap<String,Object> map2 = list.get(1);
        HashMap<String,Object> map3 = list.get(2);

        String menu_image_1 = map1.get("menu_image") == null ? "":map1.get("menu_image").toString();
        String menu_name_1 = map1.get("menu_name") == null ? "":map1.get("menu_name").toString();

        String menu_name_2 = map2.get("menu_name") == null ? "":map2.get("menu_name").toString();
        String menu_image_2 = map2.get("menu_image") == null ? "":map2.get("menu_image").toString();

        String menu_image_3 = map3.get("menu_image") == null ? "":map3.get("menu_image").toString();
        String menu_name_3 = map3.get("menu_name") == null ? "":map3.get("menu_name").toString();


        //第一个
        text_title_1.setText(menu_name_1);
        // Each image is loaded at 400 by 400 with corner rounding 6 through GlideRoundTransform
        // and cached on disk in both source and transformed form, with a placeholder shown until
        // it is ready.
        Glide.with(InteractiveVideoCourseActivity.this).load(menu_image_1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .override(400,400)
                .bitmapTransform(new GlideRoundTransform(InteractiveVideoCourseActivity.this,6))
                .into(img_interactive_video_1);

        //第二个
        text_title_2.setText(menu_name_2);
        Glide.with(InteractiveVideoCourseActivity.this).load(menu_image_2)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .override(400,400)
                .bitmapTransform(new GlideRoundTransform(InteractiveVideoCourseActivity.this,6))
                .into(img_interactive_video_2);

        //第三个
        text_title_3.setText(menu_name_3);
        Glide.with(InteractiveVideoCourseActivity.this).load(menu_image_3)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.load_default_icon)
                .override(400,400)
                .bitmapTransform(new GlideRoundTransform(InteractiveVideoCourseActivity.this,6))
                .into(img_interactive_video_3);

    }

    private void initTopView(HashMap<String,Object> map ,HashMap<String,Object> ndInfoMap){
        //标题
        title = map.get("title") == null ? "" : map.get("title").toString();
        text_title.setText(title);
        //章节进度
        String learn_step = map.get("learn_step") == null ? "0/3" : map.get("learn_step").toString();
        text_learn_number.setText(learn_step);
        //锁定标识
        initImgLock(learn_step);
        //彩蛋数量
        String ne_total_count = ndInfoMap.get("egg_number") == null ? "0" : ndInfoMap.get("egg_number").toString();
        text_nd_number.setText("x"+ne_total_count);

    }

    /**
     * 课程、问答、测评集锁标识
     */
    private void initImgLock(String learn_step){

        // Only the first character of the progress is checked. "0" animates the course step and
        // locks the other two. "1" marks the course finished, unlocks Q&A and animates it. "2"
        // unlocks both and animates review. Any other start, such as "3/3", marks all three
        // finished with no animation.
        if(learn_step.startsWith("0")){//第一节未学习完成
            setItemAnim(rl_interactive_video_course);
            img_interactive_video_locked_2.setVisibility(View.VISIBLE);
            img_interactive_video_locked_3.setVisibility(View.VISIBLE);

        }else if(learn_step.startsWith("1")){//第一节学习完成
            setItemAnim(rl_interactive_video_q_a);
            img_interactive_video_locked_2.setVisibility(View.GONE);
            img_interactive_video_locked_3.setVisibility(View.VISIBLE);
            img_has_finished_1.setVisibility(View.VISIBLE);
        }else{
            img_interactive_video_locked_2.setVisibility(View.GONE);
            img_interactive_video_locked_3.setVisibility(View.GONE);
            img_has_finished_1.setVisibility(View.VISIBLE);
            img_has_finished_2.setVisibility(View.VISIBLE);
            if(learn_step.startsWith("2")){//第二节学习完成
                setItemAnim(rl_interactive_video_review);
            }else{//第三节学习完成
                img_has_finished_3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 给当前环节加旋转动画
     */
    private void setItemAnim(View v){
        // The rotation from anim_item_rotate is wrapped in an AnimationSet that shares its
        // interpolator, then started on the given step's view.
        AnimationSet animationSet = new AnimationSet(true);
        Animation rotate = AnimationUtils.loadAnimation(InteractiveVideoCourseActivity.this, R.anim.anim_item_rotate);
        animationSet.addAnimation(rotate);
        v.startAnimation(animationSet);
    }
}
