/*
 * Binds a list of story maps to rows of item_story, showing each story's text, cover, duration, a
 * trial badge, a share lock, off-shelf styling and an animation on the story now playing. The
 * constructor registers on EventBus and copies saved download states into the rows; onMessage
 * keeps those states current, and onDestroy must be called to unregister. The fields isUnlock and
 * cate drive both drawing and the access checks, and checkUnlock can flip isUnlock from a server
 * reply. A row click passes through trial, login, unlock, purchase and VIP checks in
 * initItemClick, then either plays the story through toPlay or opens a dialog.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ClickActionUtils;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.T;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.activity.PlayMusicActivity;
import com.sylario.app.huhu.dialog.LoginDialog;
import com.sylario.app.huhu.dialog.NeedShareDialog;
import com.sylario.app.huhu.dialog.PayStoryDialog;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.mvp.AppPostListener;
import com.sylario.app.huhu.mvp.model.StoryModel;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class StoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * 是否通过分享解锁专辑
     */
    boolean isUnlock = true;
    /**
     * When set, toPlay hands playback to an event plus this callback instead of opening
     * PlayMusicActivity; only the first constructor sets it.
     */
    public SelectItemLisenter selectItemLisenter;
    private String allow_download = "";
    /**
     * Used to find the last row, which shows the bottom text; only the second constructor sets it
     * from the list size.
     */
    private int LIST_SIZE = 0;
    /**
     * Album-level settings (try_num, shareUnlock, vip type) that every row and canPlay read; it
     * stays empty with the first constructor, so missing keys fall back to their defaults.
     */
    HashMap<String, Object> cate = new HashMap<String, Object>();

    public StoryAdapter(ArrayList<HashMap<String, Object>> data, SelectItemLisenter selectItemLisenter) {
        super(R.layout.item_story, data);
        if (!EventBus.getDefault().isRegistered(this)) {
            L.i("EventBus被创建");
            EventBus.getDefault().register(this);
        }
        initData();
        this.selectItemLisenter = selectItemLisenter;
    }

    public StoryAdapter(ArrayList<HashMap<String, Object>> data, HashMap<String, Object> cate) {
        super(R.layout.item_story, data);
        this.cate = cate;
        if (!EventBus.getDefault().isRegistered(this)) {
            L.i("EventBus被创建");
            EventBus.getDefault().register(this);
        }
        initData();
        try {
            LIST_SIZE = data.size();
            // Unlock state is checked once for the whole list, using the first story's cate_id; an
            // empty list throws here and the catch leaves isUnlock at true.
            checkUnlock(data.get(0).get("cate_id") == null ? "" : data.get(0).get("cate_id").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新StoryAdapter
     *
     * @param bool
     */
    public void notifyStoryAdapter(boolean bool) {
        this.isUnlock = bool;
        notifyDataSetChanged();
    }

    public void notifyStoryAdapter() {
        notifyDataSetChanged();
    }

    /**
     * POSTING runs this handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent testEvent) {
        if (testEvent.getmMsg().equals("UI_DOWN_START")) {
            L.i(testEvent.getmMsg());

        } else if (testEvent.getmMsg().equals("UI_DOWN_END")) {
            HashMap mHashMap = (HashMap) testEvent.getmObj1();
            for (int i = 0; i < data.size(); i++) {
                // Stops at the first row whose id matches, marking that one story as downloaded
                // with "4".
                if (data.get(i).get("id").toString().equals(mHashMap.get("id").toString())) {
                    data.get(i).put("downTag", "4");
                    notifyItemChanged(i);
                    break;
                }
            }
        } else if (testEvent.getmMsg().equals("UI_DOWN_DELETE")) {
            HashMap mHashMap = (HashMap) testEvent.getmObj1();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).get("id").toString().equals(mHashMap.get("id").toString())) {
                    data.get(i).put("downTag", "0");
                    notifyItemChanged(i);
                    break;
                }
            }
        } else if (testEvent.getmMsg().equals("UI_DOWN_DELETE_ALL") || testEvent.getmMsg().equals("UI_DOWN_DELETE_CATE")) {
            HashMap mHashMap = (HashMap) testEvent.getmObj1();
            for (int i = 0; i < data.size(); i++) {
                // Clearing by album resets every row with the same cate_id, so the whole list is
                // redrawn rather than single items.
                if (data.get(i).get("cate_id").toString().equals(mHashMap.get("cate_id").toString())) {
                    data.get(i).put("downTag", "0");
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, final int position) {
        if (position == LIST_SIZE - 1) {
            helper.setVisible(R.id.text_bottom, true);
        } else {
            helper.setVisible(R.id.text_bottom, false);
        }
        helper.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), R.drawable.load_default_icon, 6);
        helper.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        helper.setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
        helper.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());
        final String duration = item.get("duration") == null ? "" : item.get("duration").toString();
        // A duration longer than five characters loses its first three, so "00:03:25" is shown as
        // "03:25".
        if (duration.length() > 5) {
            String dur = duration.substring(3);
            helper.setText(R.id.text_duration, dur);
        } else {
            helper.setText(R.id.text_duration, duration);
        }
        String try_num = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();
        String shareUnlock = cate.get("shareUnlock") == null ? "0" : cate.get("shareUnlock").toString();
        int num = 0;
        try {
            num = Integer.parseInt(try_num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows whose position is below try_num are free trials; with try_num "3", positions 0, 1
        // and 2 get the badge.
        if (num > position) {
            helper.setVisible(R.id.img_istry, true);
        } else {
            helper.setVisible(R.id.img_istry, false);
        }
        final String is_put_on = item.get("is_put_on") == null ? "1" : item.get("is_put_on").toString();

        //是否通过分享解锁专辑
        helper.setVisible(R.id.img_need_share_lock, !isUnlock);

        //未登录时有分享解锁，则显示锁
        if (BaseApp.getSign().equals("")) {
            // Signed-out users see the lock on any share-unlock album even while isUnlock is still
            // true.
            if (shareUnlock.equals("1")) {
                helper.setVisible(R.id.img_need_share_lock, true);
            }
        }
        //未上架的资源不可播放和下载，置灰处理
        if (is_put_on.equals("0")) {
            helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
            //未上架时借下载图片显示
            helper.setVisible(R.id.img_down_gray, true);
            helper.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black4));
            helper.setVisible(R.id.ll_not_upper_shelf, true);
            String putTime = item.get("put_on_time") == null ? "" : item.get("put_on_time").toString();
            // Values of ten characters or fewer are shown as they are; longer ones are read as
            // year-month-day text, with characters 5–6 as the month and 8–9 as the day.
            if (putTime.isEmpty() || putTime.length() <= 10) {
                helper.setText(R.id.text_upper_shelf_date, putTime);
            } else {
                try {
                    int mouth = Integer.parseInt(putTime.substring(5, 7));
                    int date = Integer.parseInt(putTime.substring(8, 10));
                    helper.setText(R.id.text_upper_shelf_date, "上架时间 " + mouth + "月" + date + "日");
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
                }
            }
        } else {
            helper.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black));
            helper.setImageResource(R.id.img_down, R.mipmap.ic_down_blue);
            helper.setVisible(R.id.ll_not_upper_shelf, false);
            helper.setVisible(R.id.img_down_gray, false);
        }

        // The playing animation is shown only on the row whose id matches the story the service
        // holds.
        if (PlayMusicService.story != null) {
            if (PlayMusicService.story.get("id").toString().equals(item.get("id").toString())) {
                helper.setVisible(R.id.gif_playing, true);
                helper.setImageResource(R.id.gif_playing, R.mipmap.gif_playing);
                GifImageView imageView = (GifImageView) helper.getView(R.id.gif_playing);
                GifDrawable drawable = (GifDrawable) imageView.getDrawable();
                initPlayStatus(drawable);
                // A locked row never shows the playing animation, even when it is the current
                // story.
                if (helper.getView(R.id.img_need_share_lock).getVisibility() == View.VISIBLE) {
                    helper.setVisible(R.id.gif_playing, false);
                }
            } else {
                helper.setVisible(R.id.gif_playing, false);
            }
        }
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickActionUtils.newClickAction("100029", "100007");
                // Off-shelf stories only show a toast and never reach the access checks.
                if (is_put_on.equals("0")) {
                    T.showLong(context, Contexts.STORY_NOT_UPPER_SHELF);
                } else {
                    initItemClick(position, item);
                }
            }
        });
        //初始化下载状态
        final Object downTag = item.get("downTag");
        if (downTag.equals("4")) {
            helper.setVisible(R.id.img_down, false);
        } else {
            helper.setVisible(R.id.img_down, false);
        }
    }

    /**
     * 点击item 进行跳转
     */
    private void initItemClick(int position, HashMap<String, Object> item) {
        // Checks run in order: trial, signed in, canPlay, purchased, free or VIP, then paid, with
        // the first match deciding.
        String try_num = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();
        int num = 0;
        try {
            num = Integer.parseInt(try_num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (num > position) { //试听
            toPlay(item);
        } else {
            if (BaseApp.getSign().equals("")) { //未登录
                new LoginDialog(context).showTsDialog("listen_trigger_login");
            } else {
                // canPlay false means the album still needs a share to unlock, so the share dialog
                // opens with the story's cate_id.
                if (!canPlay(isUnlock, position)) { //可否播放 未解锁、解锁
                    new NeedShareDialog(ActivityManager.getAppManager().getLastActivity(), "9", "wxcircle", item.get("cate_id").toString()).showTsDialog();
                } else {
                    //已购买，可播放
                    if (item.get(Contexts.IS_BUY) != null && item.get(Contexts.IS_BUY).toString().equals("1")) {
                        toPlay(item);
                    }
                    //免费，或VIP资源且当前为VIP
                    else if (item.get(Contexts.VIP_TYPE).toString().equals("0") || (item.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP()) || (item.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())) {
                        // A story playable by members plays only when the user is a VIP; vip type
                        // "0" plays for anyone.
                        toPlay(item);
                    }

                    //付费资源
                    else if (!item.get(Contexts.VIP_TYPE).toString().equals("2") && !item.get(Contexts.VIP_TYPE).toString().equals("3")) {
                        StoryModel storyModel = new StoryModel(context);
                        storyModel.loadCate(item.get("cate_id").toString(), item.get("isvideo").toString(), new AppPostListener() {
                            @Override
                            public void onCompletion(TestEvent testEvent) {
                                HashMap mHashMap = (HashMap) testEvent.getmObj1();
                                new PayStoryDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog(mHashMap);
                            }

                            @Override
                            public void onException(String error) {
                            }
                        });

                    } else {
                        //VIP
                        PayVipDialog dialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                        dialog.showTsDialog();
                    }
                }
            }
        }
    }

    /**
     * 初始化播放状态
     */
    private void initPlayStatus(final GifDrawable drawable) {
        try {
            // Waits two seconds, then starts or stops the GIF to match whether the player is
            // playing at that moment; onTick does nothing.
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                        drawable.start();
                    } else {
                        drawable.stop();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断资源能否播放、下载
     */
    final boolean canPlay(boolean isUnlock, int position) {
        //1、VIP
        String vip_type = cate.get(Contexts.VIP_TYPE) == null ? "" : cate.get(Contexts.VIP_TYPE).toString();
        //2、分享解锁
        String shareUnlock = cate.get("shareUnlock") == null ? "0" : cate.get("shareUnlock").toString();
        //3、试听
        String try_num = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();
        int num = 0;
        try {
            if (!try_num.isEmpty()) {
                num = Integer.parseInt(try_num);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //试听
        if (num > position) {
            return true;
        }
        if (!vip_type.equals("0")) {
            return true;
        }
        if (vip_type.equals("0") && shareUnlock.equals("0")) {
            return true;
        }
        if (vip_type.equals("0") && shareUnlock.equals("1") && isUnlock) {
            return true;
        }
        //还要判断当前是否VIP
        if (vip_type.equals("0") && shareUnlock.equals("2") && (SessionUtil.isVIP() || isUnlock)) {
            return true;
        }
        return false;
    }

    /**
     * 播放
     *
     * @param item
     */
    private void toPlay(HashMap<String, Object> item) {
        // With a listener, the play request goes out as a SERVICE_PLAY_MUSIC event and the
        // listener is told. Without one, the album and list stored under StoryActivity keys are
        // copied to PlayMusicActivity keys before that screen opens.
        if (selectItemLisenter != null) {
            EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", item));
            selectItemLisenter.onClick();
        } else {
            Intent intent;
            intent = new Intent(context, PlayMusicActivity.class);
            Data.putData("PlayMusicActivity-cate", Data.getObjectMap("StoryActivity-cate"));
            Data.putData("PlayMusicActivity-story", item);
            Data.putData("PlayMusicActivity-storyList", Data.getList("StoryActivity-storyList"));
            context.startActivity(intent);
        }
    }

    public void initData() {
        //查询是否已下载
        ArrayList listDown = OrmliteUtils.findDown("2-4");
        if (listDown != null && listDown.size() > 0) {
            if (data != null && data.size() >= 1) {
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < listDown.size(); j++) {
                        if (data.get(i).get("id").toString().equals(((HashMap) listDown.get(j)).get("id").toString())) {
                            data.get(i).put("downTag", ((HashMap) listDown.get(j)).get("downTag").toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载分享解锁状态
     *
     * @param cateId
     */
    private void checkUnlock(String cateId) {
        // Runs only when signed in and given an album id; until the reply comes, isUnlock keeps
        // its default of true.
        if (!BaseApp.getSign().equals("") && !cateId.isEmpty()) {
            StoryModel storyModel = new StoryModel(context);
            storyModel.checkShareUnlock(cateId, "0", new AppPostListener() {
                @Override
                public void onCompletion(TestEvent testEvent) {
                    // A reply message of "0" means the album is unlocked; any other message locks
                    // it, and every row is redrawn.
                    isUnlock = (testEvent.getmMsg().equals("0")) ? true : false;
                    notifyStoryAdapter();
                }

                @Override
                public void onException(String error) {
                }
            });
        }
    }

    public interface SelectItemLisenter {
        void onClick();
    }

    /**
     * Must be called when the adapter's screen goes away, or the EventBus registration made in the
     * constructor stays in place.
     */
    public void onDestroy() {
        L.i("EventBus被销毁");
        EventBus.getDefault().unregister(this);
    }
}
