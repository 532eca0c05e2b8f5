/*
 * Binds story rows in a list and gates what a tap on each row may do. Each row shows image, title,
 * introduction, view count and a trimmed duration, plus badges for trial rows, lock state,
 * off-shelf items and a playing animation for the story that PlayMusicService currently holds. A
 * tap is checked in this order: off-shelf items only show a toast, and the first try_num positions
 * play at once. After that, the login sign, the category rules in canPlay and the item's is_buy
 * and vip_type choose between playing and showing a login, share, pay or VIP dialog. Playing
 * either posts a SERVICE_PLAY_MUSIC event and notifies the listener, or copies category, story and
 * list into Data and starts PlayMusicActivity. The constructors register the adapter with
 * EventBus, so the owner must call onDestroy to unregister it.
 */
package com.sylario.app.huhu.adapter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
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

public class PlayMusicStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {
    /**
     * Category map that supplies try_num, vip_type and shareUnlock. It stays null with the
     * one-argument constructor: then no row shows a trial badge and canPlay always returns false.
     */
    private HashMap<String, Object> cate;
    /**
     * Starts true, so lock and download icons stay hidden until the host calls
     * notifyStoryAdapter(false).
     */
    private boolean isUnlock = true;
    /**
     * When set, playback goes through the EventBus event plus this callback instead of opening
     * PlayMusicActivity.
     */
    public SelectItemLisenter selectItemLisenter;

    public PlayMusicStoryAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_story, data);
        // EventBus rejects registering an object that has no @Subscribe method, which is why the
        // empty onMessage below exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            L.i("EventBus被创建");
            EventBus.getDefault().register(this);
        }
    }

    public PlayMusicStoryAdapter(ArrayList<HashMap<String, Object>> data, HashMap<String, Object> cate, SelectItemLisenter selectItemLisenter) {
        super(R.layout.item_story, data);
        if (!EventBus.getDefault().isRegistered(this)) {
            L.i("EventBus被创建");
            EventBus.getDefault().register(this);
        }
        this.selectItemLisenter = selectItemLisenter;
        this.cate = cate;
    }

    /**
     * Changes the lock state for every row and rebinds them all, since every row reads the same
     * flag.
     */
    public void notifyStoryAdapter(boolean isUnlock) {
        this.isUnlock = isUnlock;
        this.notifyDataSetChanged();
    }

    public void notifyStoryAdapter() {
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> item, final int position) {

        holder.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), R.drawable.load_default_icon, 6);

        holder.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        holder.setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
        holder.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());

        String time = item.get("duration") == null ? "" : item.get("duration").toString();
        // Durations longer than five characters lose their first three, so "00:03:25" shows as
        // "03:25" while "03:25" is shown unchanged.
        if (time.length() > 5) {
            holder.setText(R.id.text_duration, time.substring(3));
        } else {
            holder.setText(R.id.text_duration, time);
        }
        // 试听
        String tryNum = "0";
        // Trial count comes from the category, not the item; if it is missing or fails to parse,
        // tNum stays 0 and no row is a trial.
        if (cate != null) {
            tryNum = (cate.get("try_num") == null ? "0" : this.cate.get("try_num").toString());
        }
        int tNum = 0;
        try {
            tNum = Integer.parseInt(tryNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With try_num "3", positions 0, 1 and 2 get the trial badge and skip every later check on
        // click.
        if (tNum > position) {
            holder.setVisible(R.id.img_istry, true);
        } else {
            holder.setVisible(R.id.img_istry, false);
        }
        // A missing is_put_on counts as "1", meaning on shelf; only an explicit "0" greys the row
        // out.
        String isPutOn = item.get("is_put_on") == null ? "1" : item.get("is_put_on").toString();
        // islogin "1" marks an item that a user without a sign must log in to hear.
        final boolean isLogin = item.get("islogin") == null ? false : (item.get("islogin").toString().equals("1"));
        holder.setVisible(R.id.img_need_share_lock, isUnlock ? false : true);
        holder.setVisible(R.id.img_down, isUnlock ? false : true);
        // Both branches set background, text colour and badge visibility, because recycled views
        // keep whatever the previous row left.
        if (isPutOn.equals("0")) {
            holder.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
            holder.setVisible(R.id.img_down_gray, true);
            holder.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black4));
            holder.setVisible(R.id.ll_not_upper_shelf, true);
            String putOnTime = "";
            if (item.get("put_on_time") != null) {
                putOnTime = item.get("put_on_time").toString();
            }
            // Month is taken from characters 5–7 and day from 8–10, then parsed to int so leading
            // zeros drop: "05" and "08" show as 5月8日. Values of ten characters or fewer are shown
            // as they are.
            if (!putOnTime.isEmpty() && putOnTime.length() > 10) {
                try {
                    String month = putOnTime.substring(5, 7);
                    String day = putOnTime.substring(8, 10);
                    holder.setText(R.id.text_upper_shelf_date, String.format("上架时间 %s月%s日",
                            Integer.parseInt(month), Integer.parseInt(day)));
                } catch (NumberFormatException exception) {
                    L.e(exception.getMessage());
                }
            } else {
                holder.setText(R.id.text_upper_shelf_date, putOnTime);
            }
        } else {
            holder.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black));
            holder.setVisible(R.id.ll_not_upper_shelf, false);
            holder.setVisible(R.id.img_down_gray, false);
        }

        // Ids are compared as strings. The matching row shows the gif, initPlayStatus decides
        // later whether it animates, and the gif is hidden again when the row's lock icon is
        // visible.
        if (PlayMusicService.story != null) {
            if (PlayMusicService.story.get("id").toString().equals(item.get("id").toString())) {
                holder.setVisible(R.id.gif_playing, true);
                holder.setImageResource(R.id.gif_playing, R.mipmap.gif_playing);
                initPlayStatus((GifDrawable) ((GifImageView) holder.getView(R.id.gif_playing)).getDrawable());
                if (holder.getView(R.id.img_need_share_lock).getVisibility() == View.VISIBLE) {
                    holder.setVisible(R.id.gif_playing, false);
                }
            } else {
                holder.setVisible(R.id.gif_playing, false);
            }
        }

        // Final copies so the anonymous click listener can read them.
        final String isPutOn1 = isPutOn;
        final int tNum1 = tNum;
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // An off-shelf item is refused before the trial check, so it cannot play even
                // inside the trial range.
                if (isPutOn1.equals("0")) {
                    T.showLong(context, Contexts.STORY_NOT_UPPER_SHELF);
                    return;
                }

                // Trial positions play without any login or payment check.
                if (tNum1 > position) {
                    toPlay(item);
                    return;
                } else {
                    // An empty sign means not logged in. Such a user may still play items without
                    // islogin by the same route as toPlay; items with islogin open the login
                    // dialog.
                    if (BaseApp.getSign().equals("")) {
                        if (!isLogin) {
                            if (selectItemLisenter != null) {
                                EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", item));
                                selectItemLisenter.onClick();
                            } else {
                                Intent intent = new Intent(context, PlayMusicActivity.class);
                                Data.putData("PlayMusicActivity-cate", Data.getObjectMap("StoryActivity-cate"));
                                Data.putData("PlayMusicActivity-story", item);
                                Data.putData("PlayMusicActivity-storyList", Data.getList("StoryActivity-storyList"));
                                context.startActivity(intent);
                            }

                        } else {
                            new LoginDialog(context).showTsDialog("listen_trigger_login");
                        }

                    } else {
                        // A logged-in user is first checked against the category rules; a failure
                        // opens the share dialog for this item's cate_id.
                        if (!canPlay(isUnlock, position)) {

                            new NeedShareDialog(ActivityManager.getAppManager().getLastActivity(),
                                    "9", "wxcircle", item.get("cate_id").toString()).showTsDialog();
                            return;
                        } else {

                            // Order after the category gate: a bought item plays; vip_type "0"
                            // plays; "2" or "3" plays for a VIP. Any other type that is neither 2
                            // nor 3 loads the category and offers a pay dialog, while "2" or "3"
                            // for a non-VIP opens the VIP dialog.
                            if (item.get(Contexts.IS_BUY) != null && item.get(Contexts.IS_BUY).toString().equals("1")) {
                                toPlay(item);
                                return;
                            } else if (!item.get(Contexts.VIP_TYPE).toString().equals("0") &&
                                    !(item.get(Contexts.VIP_TYPE).toString().equals("2") && SessionUtil.isVIP()) &&
                                    !(item.get(Contexts.VIP_TYPE).toString().equals("3") && SessionUtil.isVIP())) {
                                if (!item.get(Contexts.VIP_TYPE).toString().equals("2") && !item.get(Contexts.VIP_TYPE).toString().equals("3")) {
                                    // The map that loadCate returns is handed to PayStoryDialog on
                                    // the top activity; a failure shows nothing.
                                    new StoryModel(context).loadCate(
                                            item.get("cate_id").toString(), item.get("isvideo").toString(), new AppPostListener() {

                                                @Override
                                                public void onCompletion(TestEvent testEvent) {
                                                    HashMap<String, Object> map = (HashMap<String, Object>) testEvent.getmObj1();
                                                    new PayStoryDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog(map);

                                                }

                                                @Override
                                                public void onException(String exception) {
                                                }
                                            });
                                } else {
                                    // 开通会员
                                    PayVipDialog payVipDialog = new PayVipDialog(ActivityManager.getAppManager().getLastActivity());
                                    payVipDialog.showTsDialog();
                                }
                            } else {
                                toPlay(item);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 改变图标播放状态
     */
    private void initPlayStatus(final GifDrawable drawable) {
        // Checks once, two seconds later, whether storyPlayer is playing and starts or stops the
        // gif to match; it does not keep tracking later changes.
        try {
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
     * Shared play path: with a listener, post the event and notify it; without one, copy the
     * StoryActivity entries in Data to the PlayMusicActivity keys and start that activity.
     */
    private void toPlay(HashMap<String, Object> item) {
        if (selectItemLisenter != null) {
            EventBus.getDefault().post(new TestEvent("SERVICE_PLAY_MUSIC", item));
            selectItemLisenter.onClick();
        } else {
            Intent intent = new Intent(context, PlayMusicActivity.class);
            Data.putData("PlayMusicActivity-cate", Data.getObjectMap("StoryActivity-cate"));
            Data.putData("PlayMusicActivity-story", item);
            Data.putData("PlayMusicActivity-storyList", Data.getList("StoryActivity-storyList"));
            context.startActivity(intent);
        }
    }

    // 是否可以播放
    private boolean canPlay(boolean isUnlock, int position) {
        // Category rules: a trial position passes. Any vip_type other than "0", including an empty
        // one when the key is missing, passes here and leaves payment to the caller. With "0",
        // shareUnlock "0" is free, "1" needs isUnlock, "2" needs VIP or isUnlock, and any other
        // value fails.
        if (cate == null) {
            return false;
        }
        String vip_type = cate.get(Contexts.VIP_TYPE) == null ? "" : cate.get(Contexts.VIP_TYPE).toString();
        String shareUnlock = cate.get("shareUnlock") == null ? "0" : cate.get("shareUnlock").toString();
        String tryNum = cate.get("try_num") == null ? "0" : cate.get("try_num").toString();

        int tNum = 0;
        try {
            if (!tryNum.isEmpty()) {
                tNum = Integer.parseInt(tryNum);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (tNum > position) {           // 试听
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
        if (vip_type.equals("0") && shareUnlock.equals("2") && (SessionUtil.isVIP() || isUnlock)) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters from EventBus; without this call the bus keeps a reference to the adapter.
     */
    public void onDestroy() {
        L.i("EventBus被销毁");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every TestEvent but does nothing; its only role is to give the class a subscriber
     * method so register succeeds.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent testEvent) {
    }

    /**
     * Callback the host uses to react after a play event has been posted.
     */
    public interface SelectItemLisenter {
        void onClick();
    }
}
