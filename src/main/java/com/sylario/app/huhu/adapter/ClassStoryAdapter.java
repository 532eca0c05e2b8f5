/*
 * Recycler adapter for story rows that also reflects playback and shelf state. convert fills text
 * and image from each map and grays out rows whose is_put_on is "0", showing their shelf date. It
 * marks the row whose id matches PlayMusicService.story with an animated GIF that runs only while
 * storyPlayer is playing. Taps on shelved rows show a toast, and other taps open the story through
 * GoActivity. The constructor registers the adapter with the default EventBus, and onDestroy must
 * be called to unregister it.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.TestEvent;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ClassStoryAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    public ClassStoryAdapter(ArrayList<HashMap<String, Object>> list) {
        super(R.layout.item_story, list);
        if (!EventBus.getDefault().isRegistered(this)) {
            L.i("EventBus被创建");
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> item, int position) {
        Object image = item.get("image");
        holder.setImageUrl(R.id.img_title, image == null ? "" : item.get("image").toString(), R.drawable.load_default_icon, 6);
        holder.setText(R.id.text_title, item.get("title") == null ? "" : item.get("title").toString());
        holder.setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
        holder.setText(R.id.text_view_num, item.get("view_num") == null ? "" : item.get("view_num").toString());

        String duration = item.get("duration") == null ? "" : item.get("duration").toString();
        // Durations longer than five characters lose their first three, so "00:03:25" shows as
        // "03:25"; shorter values are shown as they are.
        if (duration.length() > 5) {
            holder.setText(R.id.text_duration, duration.substring(3));
        } else {
            holder.setText(R.id.text_duration, duration);
        }

        // A missing is_put_on counts as on shelf ("1").
        String is_put_on_s = item.get("is_put_on") == null ? "1" : item.get("is_put_on").toString();
        holder.setVisible(R.id.img_need_share_lock, false);

        holder.setVisible(R.id.img_down, false);

        if (is_put_on_s.equals("0")) { //放到仓库了
            holder.setBackgroundColor(R.id.layout_item, context.getResources().getColor(R.color.light_gray));
            holder.setVisible(R.id.img_down_gray, true);

            holder.setTextColor(R.id.text_title, context.getResources().getColor(R.color.text_color_black4));
            holder.setVisible(R.id.ll_not_upper_shelf, true);
            String putOnTime = item.get("put_on_time") == null ? "" : item.get("put_on_time").toString();

            // Month and day come from characters 5–7 and 8–10 of a yyyy-MM-dd value and are parsed
            // to drop leading zeros; a parse failure leaves the previous text in place.
            if (!putOnTime.isEmpty() && putOnTime.length() > 10) {
                try {
                    holder.setText(R.id.text_upper_shelf_date, "上架时间 "
                            + Integer.parseInt(putOnTime.substring(5, 7)) + "月" + Integer.parseInt(putOnTime.substring(8, 10)) + "日");
                } catch (NumberFormatException e) {
                    L.e(e.getMessage());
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

        // Matching is by id, and both maps must hold one. When the service holds no story, the GIF
        // visibility is not touched.
        if (PlayMusicService.story != null) {
            if (PlayMusicService.story.get("id").toString().equals(item.get("id").toString())) {
                holder.setVisible(R.id.gif_playing, true);
                holder.setImageResource(R.id.gif_playing, R.mipmap.gif_playing);
                // The cast expects the gif_playing mipmap to load as a GifDrawable inside the
                // GifImageView.
                GifDrawable gifDrawable = (GifDrawable) ((GifImageView) holder.getView(R.id.gif_playing)).getDrawable();
                initPlayStatus(gifDrawable);
                if (holder.getView(R.id.img_need_share_lock).getVisibility() == View.VISIBLE) {
                    holder.setVisible(R.id.gif_playing, false);
                }
            } else {
                holder.setVisible(R.id.gif_playing, false);
            }
        }

        final String isPutOn = is_put_on_s;
        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPutOn.equals("0")) {

                    com.sylario.app.base.Utils.T.showLong(context, Contexts.STORY_NOT_UPPER_SHELF);

                } else {

                    item.put("opentype", "story");

                    item.put("openvar", item.get("id") == null ? "" : item.get("id").toString());

                    GoActivity.startActivity(BaseApp.context, item);
                }
            }
        });
    }

    /**
     * Starts the indicator animation only when a player exists and reports playing, and stops it
     * otherwise; any exception is printed and ignored.
     */
    private void initPlayStatus(GifDrawable gifDrawable) {
        try {
            if (PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                gifDrawable.start();
            } else {
                gifDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessage(TestEvent t) {
    }

    /**
     * Must be called when the owner goes away; otherwise the default EventBus keeps a reference to
     * this adapter.
     */
    public void onDestroy() {
        L.i("EventBus被销毁");
        EventBus.getDefault().unregister(this);
    }
}
