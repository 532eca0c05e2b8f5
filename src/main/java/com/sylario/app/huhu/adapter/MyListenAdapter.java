/*
 * Binds a recycler list of listening-history rows, each a string-keyed map, under date-group
 * labels, and routes taps to playback or a VIP payment dialog. convert fills a row, shows the big
 * section header only on row 0, and labels the first row bound in each group (today, within a
 * week, earlier). It records that row's position in the three POSITION fields, so later rebinds of
 * the same row keep the label. These fields live across binds, so resetStatus has to run before
 * the list is reloaded. A row whose id matches the story held by PlayMusicService shows an
 * animated GIF that runs only while the shared player is playing.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Ormlite.OrmliteUtils;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.Contexts;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.SessionUtil;
import com.sylario.app.base.Utils.StringUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.ActivityManager;
import com.sylario.app.huhu.dialog.PayVipDialog;
import com.sylario.app.huhu.service.PlayMusicService;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyListenAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * Adapter position of the row that carries this group's label, or -1 until one is bound;
     * convert checks the stored position first, so a row keeps its label when it is rebound.
     */
    private int POSITION_TODAY = -1;
    private int POSITION_WEEK = -1;
    private int POSITION_OTHER = -1;

    public MyListenAdapter(ArrayList<HashMap<String, Object>> data) {
        super(R.layout.item_my_listen,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HashMap<String, Object> item, int position) {

        String title;
        String image;
        String duration;

        // dateNum is compared as a string with StringUtils.getCurrentDateNum() and parsed as an
        // int in CheckInWeek; a missing date becomes an empty string.
        String dateNum = (item.get("date") == null ? "" : item.get("date").toString());

        helper.setVisible(R.id.text_date,true);
        if(position == 0) {
            helper.setVisible(R.id.header_big,true);
            helper.setVisible(R.id.text_date_line,true);
            helper.setText(R.id.header_title_big,"最近收听");
        } else {
            helper.setVisible(R.id.header_big,false);
            helper.setVisible(R.id.text_date_line,false);
        }


        // Each branch first matches the row that already holds the label, then claims it for the
        // first unlabelled row whose date fits; e.g. rows bound in order 0 (today), 1 (today), 2
        // (three days back) label rows 0 and 2, while row 1 fails all three branches and hides its
        // label.
        if(POSITION_TODAY == position || (StringUtils.getCurrentDateNum().equals(dateNum) && POSITION_TODAY == -1)) {//今天
            helper.setText(R.id.text_date, "今天");
            POSITION_TODAY = position;
        } else if(POSITION_WEEK == position || (CheckInWeek(dateNum)  && POSITION_WEEK == -1)) {//一周内
            helper.setText(R.id.text_date, "一周内");
            POSITION_WEEK = position;
        } else if(POSITION_OTHER == position || (!StringUtils.getCurrentDateNum().equals(dateNum) && !CheckInWeek(dateNum) && POSITION_OTHER == -1 )) {//更早
            helper.setText(R.id.text_date, "更早");
            POSITION_OTHER = position;
        } else  {
            helper.setVisible(R.id.text_date,false);
        }

        image = item.get("image") == null ? "" : item.get("image").toString();
        // Keeps only the part of the URL before the x-oss-process marker, so the image loads
        // without that suffix.
        if(image.contains("x-oss-process")) {
            helper.setImageUrl(R.id.img_title, image.split("x-oss-process")[0], R.drawable.load_default_icon, 6);
        } else {
            helper.setImageUrl(R.id.img_title, image, R.drawable.load_default_icon, 6);
        }

        title = item.get("title") == null ? "" : item.get("title").toString();
        duration = item.get("duration") == null ? "" : item.get("duration").toString();

        helper
                .setText(R.id.text_title,title);
        // Values longer than five characters lose their first three, e.g. 00:04:35 shows as 04:35;
        // shorter values are shown unchanged.
        if(duration.length() > 5) {
            helper.setText(R.id.text_view_duration,duration.substring(3));
        } else {
            helper.setText(R.id.text_view_duration,duration);
        }
        // A missing istry key throws on toString; the catch logs it and leaves the trial badge's
        // visibility as it was.
        try {
            helper.setVisible(R.id.img_istry, item.get("istry").toString().equals("1"));
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        // The playing GIF is only shown or hidden when a story is loaded; with none loaded the
        // view's visibility is not touched.
        if(PlayMusicService.story != null) {
            if(PlayMusicService.story.get("id").toString().equals(item.get("id").toString())) {
                helper.setVisible(R.id.gif_playing,true);
                helper.setImageResource(R.id.gif_playing,R.mipmap.gif_playing);
                GifDrawable gifDrawable = (GifDrawable) ((GifImageView) helper.getView(R.id.gif_playing)).getDrawable();
                initPlayStatus(gifDrawable);
            } else {
                helper.setVisible(R.id.gif_playing,false);
            }
        }

        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tap order: trial items play at once; otherwise a session flag stored under
                // IS_BUY plus cate_id marks the item bought and plays it; VIP types 2 and 3 open
                // the pay dialog for non-VIP users; anything else plays.
                if (item.get("istry").toString().equals("1")) {
                    initPlay(item);
                }  else if(SessionUtil.getValueString(Contexts.IS_BUY+item.get("cate_id").toString()).equals("1")) {//购买过
                    item.put(Contexts.IS_BUY,"1");
                    initPlay(item);
                } else if(item.get(Contexts.VIP_TYPE).toString().equals("2") && !SessionUtil.isVIP() || item.get(Contexts.VIP_TYPE).toString().equals("3") && !SessionUtil.isVIP()) {//付费资源，包月
                    new PayVipDialog(ActivityManager.getAppManager().getLastActivity()).showTsDialog();
                } else  {//免费资源，VIP有无均可以听;
                    initPlay(item);
                }
            }
        });
    }

    private void initPlayStatus(final GifDrawable gifDrawable) {
        try {
            // With no player or a paused one, the GIF is stopped and shows a still frame.
            if(PlayMusicService.storyPlayer != null && PlayMusicService.storyPlayer.isPlaying()) {
                gifDrawable.start();
            } else {
                gifDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses both values as integers and returns true when they differ and the stored value is at
     * most seven below the current one; e.g. current 100 gives true for 95, false for 92 and false
     * for 100. A larger stored value also returns true, and an unparsable value logs and returns
     * false.
     */
    private boolean CheckInWeek(String dateNum) {
        try {
            int currentDateNum = Integer.parseInt(StringUtils.getCurrentDateNum());
            int srcDateNum = Integer.parseInt(dateNum);
            if (currentDateNum != srcDateNum) {
                return (currentDateNum - 7) <= srcDateNum;
            }
        } catch (NumberFormatException e) {
            L.e(e.getMessage());
        }

        return false;
    }
    /**
     * Marks the map to open as a story keyed by its id and clears the three PlayMusicActivity
     * entries in Data before handing the map to GoActivity.
     */
    private void initPlay(HashMap<String, Object> item) {
        item.put("opentype","story");
        item.put("openvar",item.get("id").toString());
        Data.putData("PlayMusicActivity-cate",null);
        Data.putData("PlayMusicActivity-story",null);
        Data.putData("PlayMusicActivity-storyList",null);
        GoActivity.startActivity(context,item);

    }

    /**
     * Removes the stored history through OrmliteUtils, empties the in-memory list and redraws; the
     * POSITION fields are left as they are.
     */
    public void deleteAll() {
        OrmliteUtils.deleteListenAll();
        this.data.clear();
        notifyDataSetChanged();
    }

    /**
     * Call before binding a changed list so the group labels are assigned again from scratch.
     */
    public void resetStatus() {
        POSITION_TODAY = -1;
        POSITION_WEEK = -1;
        POSITION_OTHER = -1;
    }


}
