/*
 * Lists a paid column's stories with title, play count, duration and a trial badge, and highlights
 * the row whose story_id matches play. Tapping a trial story, or a non-trial story whose canbuy is
 * not "1", sets play, redraws every row and opens PlayStoryMainActivity with the story and a
 * "vip_theme" marker. A buyable non-trial story instead shows VipPayDialog, whose pay action opens
 * PayActivity with the whole list. The highlighted row's icon follows PlayerService.mMediaPlayer,
 * but only when rows are rebound.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.app.base.dialog.VipPayDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.vipcoin.PayActivity;
import com.sylario.app.huhu.service.PlayerService;

import java.util.ArrayList;
import java.util.HashMap;

public class VipThemeAdapter extends RecyclerView.Adapter<VipThemeAdapter.ItemViewHolder> {
    public static MediaPlayer mediaPlayer = null;
    //标记播放item
    private String play;
    /**
     * Each map needs title, view_num, duration, istry and story_id for binding, and canbuy when a
     * non-trial row is tapped.
     */
    private ArrayList<HashMap<String, Object>> ls;

    private Context context;

    public VipThemeAdapter(Context context, ArrayList<HashMap<String, Object>> ls) {
        this.ls = ls;
        for (int i = 0; i < ls.size(); i++) {
        }
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout manager supplies default layout params for the
        // row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_viptheme, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        holder.story_ui_name.setText(ls.get(position).get("title").toString());
        holder.story_ui_sound_num.setText(ls.get(position).get("view_num").toString());
        holder.story_ui_time_num.setText(ls.get(position).get("duration").toString());
        // The raw value's own equals is used, so only a String "1" matches; an Integer 1 would
        // hide the badge. A missing istry throws.
        if(ls.get(position).get("istry").equals("1")){
            holder.story_ui_audition.setVisibility(View.VISIBLE);
        }else{
            holder.story_ui_audition.setVisibility(View.GONE);
        }
        // play stays null until the first qualifying tap, so no row is highlighted at first;
        // matching compares story_id as text.
        if(play !=null && play.equals(ls.get(position).get("story_id").toString())){
            // item_play_pause is set first and replaced by item_play_play only while the service
            // player is playing. The highlighted row therefore shows item_play_play during
            // playback and item_play_pause otherwise.
            holder.story_ui_play.setImageResource(R.mipmap.item_play_pause);
            holder.story_ui_name.setTextColor(Color.parseColor("#f7516d"));
            holder.story_ui_sound.setImageResource(R.mipmap.item_sound_press);
            holder.story_ui_sound_num.setTextColor(Color.parseColor("#f7516d"));
            holder.story_ui_time.setImageResource(R.mipmap.item_time_press);
            holder.story_ui_time_num.setTextColor(Color.parseColor("#f7516d"));

            // PlayerService.mMediaPlayer is static and may be null before any playback. Its state
            // is read only at bind, so the icon changes only after a rebind.
            if(PlayerService.mMediaPlayer !=null){
                if(PlayerService.mMediaPlayer.isPlaying()){
                    holder.story_ui_play.setImageResource(R.mipmap.item_play_play);
                }
            }
        }else{
            holder.story_ui_play.setImageResource(R.mipmap.item_play_no);
            // Recycled holders may have been highlighted before, so the name gets back the
            // original ColorStateList saved in the holder instead of keeping the pink text.
            holder.story_ui_name.setTextColor(holder.story_ui_name_color);
            holder.story_ui_sound.setImageResource(R.mipmap.item_sound_no);
            holder.story_ui_sound_num.setTextColor(Color.parseColor("#969696"));
            holder.story_ui_time.setImageResource(R.mipmap.item_time_no);
            holder.story_ui_time_num.setTextColor(Color.parseColor("#969696"));
        }
        //可试听或不可购买时直接播放，否则弹出购买框
        holder.story_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ls.get(position).get("istry").equals("1")){
                    play = ls.get(position).get("story_id").toString();
                    // Rebinding every row clears the old highlight and draws the new one before
                    // the player screen opens.
                    VipThemeAdapter.this.notifyDataSetChanged();
                    Intent intent = new Intent(context, PlayStoryMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("vip_theme","vip_theme");
                    bundle.putSerializable("post_info", ls.get(position));
                    intent.putExtras(bundle);
                    L.i("===================可试听"+ls.get(position).toString());
                    context.startActivity(intent);
                }else{
                    if(ls.get(position).get("canbuy").toString().equals("1")){
                        VipPayDialog vipPayDialog= new VipPayDialog(context, new VipPayDialog.PayDialogListener() {
                            @Override
                            public void onClickPay(View view) {
                                final Intent intent = new Intent(context, PayActivity.class);
                                Bundle b = new Bundle();
                                // PayActivity gets the whole list under "story_list", not just the
                                // tapped story.
                                b.putSerializable("story_list", ls);
                                intent.putExtras(b);
                                context.startActivity(intent);
                            }
                        });
                        // play is left unchanged here, so the highlight stays on the last played
                        // row.
                        vipPayDialog.show();
                    }else{
                        // Stories that are neither trial nor buyable follow the same steps as
                        // trial stories.
                        play = ls.get(position).get("story_id").toString();
                        VipThemeAdapter.this.notifyDataSetChanged();
                        Intent intent = new Intent(context, PlayStoryMainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("vip_theme","vip_theme");
                        bundle.putSerializable("post_info", ls.get(position));
                        intent.putExtras(bundle);
                        L.i("==================="+ls.get(position).toString());
                        context.startActivity(intent);
                    }

                }
            }
        });
    }
    @Override
    public int getItemCount() {
        // Rows are counted straight from the shared list, so a change to ls needs a notify call.
        return ls.size();
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout story_item = (RelativeLayout) itemView.findViewById(R.id.story_item);
        ImageView story_ui_play = (ImageView) itemView.findViewById(R.id.story_ui_play);
        TextView story_ui_name = (TextView) itemView.findViewById(R.id.story_ui_name);
        /**
         * This initializer must stay below the story_ui_name lookup, because field initializers
         * run top to bottom. It keeps the layout's own text colors for restoring unhighlighted
         * rows.
         */
        ColorStateList story_ui_name_color = story_ui_name.getTextColors();
        ImageView story_ui_audition = (ImageView) itemView.findViewById(R.id.story_ui_audition);
        ImageView story_ui_sound = (ImageView) itemView.findViewById(R.id.story_ui_sound);
        TextView story_ui_sound_num = (TextView) itemView.findViewById(R.id.story_ui_sound_num);
        ImageView story_ui_time = (ImageView) itemView.findViewById(R.id.story_ui_time);
        TextView story_ui_time_num = (TextView) itemView.findViewById(R.id.story_ui_time_num);
        public ItemViewHolder(View view) {
            super(view);
        }
    }
}
