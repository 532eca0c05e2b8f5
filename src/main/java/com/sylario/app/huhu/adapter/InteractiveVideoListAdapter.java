/*
 * Binds the lesson rows of an interactive video course and decides what a tap on a row does. Each
 * row is a map with keys such as image, title, introduction, istry and cate_id. Three strings
 * passed in for the whole course say whether it was bought, how many lessons are completed and
 * what it costs. Binding hides lock and discount badges and marks finished or current lessons from
 * those values. A tap stores the row in Data and then opens the course screen, shows a purchase
 * prompt while a sound plays on the shared BaseApp player, or asks the user to finish the previous
 * lesson first.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.PayStoryActivity;
import com.sylario.app.huhu.activity.interaction.InteractiveVideoCourseActivity;
import com.sylario.app.huhu.dialog.common.CommonDialogNoTitle;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.InteractiveModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程列表Adapter
 */
public class InteractiveVideoListAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Course-wide values kept as strings: is_buy is "1" when the full course is bought, rate is
     * parsed as the number of completed lessons, and prise goes into the purchase button text.
     */
    private String is_buy = "";
    private String rate = "";
    private String prise = "";

    public InteractiveVideoListAdapter(ArrayList<HashMap<String, Object>> datas, String buy, String rates, String prises) {
        super(R.layout.interactive_video_list_item, datas);
        is_buy = buy;
        rate = rates;
        prise = prises;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> map, final int position) {
        if (map == null) {
            return;
        }
        //加载图片
        helper.setImageUrl(R.id.img_item_interactive_video, map.get("image") == null ? "" : map.get("image").toString(), R.mipmap.default_user_icon, 6);
        String istry = map.get("istry") == null ? "0" : map.get("istry").toString();
        // Badges are only hidden in this method; no branch here makes the lock or discount badge
        // visible.
        if (position == 0) {
            //第一节课程直接显示
            helper.setVisible(R.id.img_interactive_video_locked, false);
            helper.setVisible(R.id.img_interactive_video_discount, false);
        } else {
            if (istry.equals("1")) {
                //非第一节课程，是否能够试学
                helper.setVisible(R.id.img_interactive_video_discount, false);
            }
        }
        //是否完整购买课程
        if (is_buy.equals("1")) {
            helper.setVisible(R.id.img_interactive_video_discount, false);
        }
        helper.setVisible(R.id.img_has_finished, false);
        //已经学习完成的课程
        try {
            // With rate "3", rows 0 to 2 lose the lock, row 2 (num - 1) gets the rotate animation
            // as the current lesson, and rows 0 and 1 show the finished mark. A non-numeric rate
            // is printed and leaves the lock and animation untouched, with the finished mark
            // hidden.
            int num = Integer.parseInt(rate);
            if (position < num) {
                helper.setVisible(R.id.img_interactive_video_locked, false);
            }
            if (position == num - 1) {
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(AnimationUtils.loadAnimation(BaseApp.context, R.anim.anim_item_rotate));
                helper.setAnimation(R.id.layout_item, animationSet);
            } else if (position < num - 1) {
                helper.setVisible(R.id.img_has_finished, true);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        helper.setText(R.id.text_item_title, map.get("title") == null ? "" : map.get("title").toString());
        helper.setText(R.id.text_item_content, map.get("introduction") == null ? "" : map.get("introduction").toString());

        //课程列表点击
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initVideoClick(map, position);
            }
        });
    }

    /**
     * 根据点击位置判断跳转
     */
    private void initVideoClick(final HashMap<String, Object> map, final int position) {
        //是否可试学
        String istry = map.get("istry") == null ? "0" : map.get("istry").toString();
        //InteractiveVideo-story:点击视频的当前课程状态数据
        Data.putData("InteractiveVideo-story", map);
        // The row is stored before any branch runs, so it is saved even when a dialog is shown
        // instead of a screen. The first lesson and any lesson with istry "1" open the course
        // screen whatever was bought or completed.
        if (position == 0) {
            gotoCourseActivity();
        } else {
            if (istry.equals("1")) {
                gotoCourseActivity();
            } else {
                //是否已购买完整课程
                if (!is_buy.equals("1")) {
                    // For a lesson that is neither free nor bought, the purchase sound plays and a
                    // price prompt appears. Any button stops the sound, and which == 1 loads the
                    // course by cate_id and then opens payment.
                    initPlay();
                    new CommonDialogNoTitle("想要继续学习，请先购买完整课程哦", "", "¥" + prise + "元抢购", new CommonDialogNoTitle.DialogListener() {
                        @Override
                        public void onClick(int which) {
                            stopPlay();
                            if (which == 1) {
                                initBuyCate(map.get("cate_id") == null ? "" : map.get("cate_id").toString());
                            }
                        }
                    }).showTsDialog();
                } else {
                    //课程是否能够学习
                    int learned;
                    try {
                        // A non-numeric rate counts as zero completed lessons, so every later
                        // lesson is refused. With rate "3", bought rows 1 and 2 open, and row 3 or
                        // later shows the finish-previous-lesson prompt.
                        learned = Integer.parseInt(rate);
                    } catch (NumberFormatException e) {
                        learned = 0;
                    }
                    if (position >= learned) {
                        new CommonDialogNoTitle("请先完成上一节课哦", "", "知道啦", new CommonDialogNoTitle.DialogListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        }).showTsDialog();
                    } else {
                        gotoCourseActivity();
                    }
                }
            }
        }
    }

    /**
     * 购买课程
     *
     * @param cate_id 课程ID
     */
    private void initBuyCate(String cate_id) {
        // On success the loaded detail in getmObj1() is cast to a map and stored under
        // PayStoryActivity-cate before the payment screen starts; on failure nothing happens.
        new InteractiveModel(BaseApp.context).loadCateDetail(cate_id, new AppPostListener() {
            @Override
            public void onCompletion(TestEvent testEvent) {
                //PayStoryActivity-cate:购买的故事
                Data.putData("PayStoryActivity-cate", (HashMap<String, Object>) testEvent.getmObj1());
                gotoPayActivity();
            }

            @Override
            public void onException(String msg) {

            }
        });
    }

    /**
     * 跳转支付Activity
     */
    private void gotoPayActivity() {
        Intent intent = new Intent(BaseApp.context, PayStoryActivity.class);
        // The flag lets BaseApp.context start the screen even when it is not an Activity context,
        // which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.context.startActivity(intent);
    }

    /**
     * 跳转课程详情页面
     */
    private void gotoCourseActivity() {
        Intent intent = new Intent(BaseApp.context, InteractiveVideoCourseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.context.startActivity(intent);
    }

    /**
     * 开始播放音乐
     */
    private void initPlay() {
        // Only a player that is playing is stopped here; the shared field is then replaced by a
        // new player made from the purchase sound resource, which starts at once.
        if (BaseApp.mMediaPlayer != null && BaseApp.mMediaPlayer.isPlaying()) {
            stopPlay();
        }
        BaseApp.mMediaPlayer = MediaPlayer.create(InteractiveVideoListAdapter.this.context, R.raw.buy_interactive_video);
        BaseApp.mMediaPlayer.start();
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        // Same shutdown as elsewhere: stop, then release and clear the shared field, even if stop
        // throws.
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
