/*
 * Shows a list of stories as rows, each with a title, view count, duration, a login lock, a
 * now-playing highlight and a download button. Each row's data is one map from the list passed in,
 * and binding reads shared static state: the user in UserBean, the player in PlayerService, the
 * download pool in DownVideoService and the GlobalBeans cache. The download icon comes from a
 * Video record looked up by story id and vip flag, and that same record is what a download click
 * passes to DownVideoService. Tapping a row opens the video screen or the audio player, after the
 * same login check the lock icon shows.
 */
package com.sylario.app.huhu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.ormlite.DatabaseHelper;
import com.sylario.app.base.ormlite.Video;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.NetUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.PlayStoryMainActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.bean.UserBean;
import com.sylario.app.huhu.service.DownVideoService;
import com.sylario.app.huhu.service.PlayerService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds each map in ls to one row, reading the ORMLite Video table to choose the download icon and
 * starting DownVideoService or a player activity on click.
 */
public class StoryUiAdapter extends RecyclerView.Adapter<StoryUiAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Row data, with the reference kept rather than copied. Each map needs non-null values for
     * title, view_num, duration, story_id, cate_id, filename, content, catename, ident, image1 and
     * is_video, because every one is read with toString. The keys islogin, canbuy and istry are
     * optional and change behaviour.
     */
    private ArrayList<HashMap<String, Object>> ls;
    private int tag = -1;
    /**
     * The cancel and continue listeners dismiss through this field, so they act on whichever
     * dialog was assigned here most recently.
     */
    private Dialog netDialog ;
    public StoryUiAdapter(Context context, ArrayList<HashMap<String, Object>> ls) {

        // Sets PlayerService's static context, which is shared by every adapter instance and
        // anything else that reads that field.
        PlayerService.context= context;

        this.context = context;
        this.ls = ls;
        for (int i = 0; i < ls.size(); i++) {
        }
    }


    @Override
    public StoryUiAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row layout without a parent ViewGroup.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_story_ui_item, null);

        ItemViewHolder holder = new ItemViewHolder(view);

        // A plain placeholder dialog; the warning paths replace it with a styled one before
        // showing it.
        netDialog = new Dialog(context);

        return holder;
    }

    @Override
    public void onBindViewHolder(final StoryUiAdapter.ItemViewHolder holder,  final int position) {
        // The position given at bind time is captured by the click listeners below, so each
        // listener keeps reading ls at that index.
        final HashMap<String, Object> map = ls.get(position);
        holder.story_ui_name.setText(map.get("title").toString());
        holder.story_ui_sound_num.setText(map.get("view_num").toString());
        holder.story_ui_time_num.setText(map.get("duration").toString());

        // Shows the lock only for a user whose sso_id is below 1 and only when the row's islogin
        // value is "1". For example, sso_id 0 with islogin "1" shows the lock, while sso_id 5
        // hides it. When no user info is loaded, the lock's visibility is left unchanged.
        if (null!=UserBean.myInfoBean){
            //未登录
            if (UserBean.myInfoBean.getSso_id() <1){
                if (ls.get(position).containsKey("islogin")){
                    if (ls.get(position).get("islogin").toString().equals("1")){
                        holder.img_login_lock.setVisibility(View.VISIBLE);
                    }else {
                        holder.img_login_lock.setVisibility(View.GONE);
                    }
                }else{
                    holder.img_login_lock.setVisibility(View.GONE);
                }

            }else {
                holder.img_login_lock.setVisibility(View.GONE);
            }
        }

        //判断是否在播放
            if (PlayerService.mMediaPlayer != null) {
                if (PlayerService.mMediaPlayer.isPlaying()) {
                    // The cached entry is expected to be a HashMap holding a story_id.
                    final HashMap<String, Object> current_story_temp = (HashMap<String, Object>) GlobalBeans.cache.getAsObject("current_story_temp");

                    if (ls.get(position).get("story_id").toString().equals(current_story_temp.get("story_id").toString())) {
                        holder.story_ui_name.setTextColor(Color.parseColor("#f7516d"));
                        holder.story_ui_play.setImageResource(R.mipmap.item_play_play);
                        holder.story_ui_sound.setBackgroundResource(R.mipmap.item_sound_press);
                        holder.story_ui_sound_num.setTextColor(Color.parseColor("#f7516d"));
                        holder.story_ui_time.setBackgroundResource(R.mipmap.item_time_press);
                        holder.story_ui_time_num.setTextColor(Color.parseColor("#f7516d"));
                    } else {
                        holder.story_ui_name.setTextColor(Color.parseColor("#666666"));
                        holder.story_ui_play.setImageResource(R.mipmap.item_play_no);
                        holder.story_ui_sound.setBackgroundResource(R.mipmap.item_sound_no);
                        holder.story_ui_sound_num.setTextColor(Color.parseColor("#969696"));
                        holder.story_ui_time.setBackgroundResource(R.mipmap.item_time_no);
                        holder.story_ui_time_num.setTextColor(Color.parseColor("#969696"));
                    }
                }
            }

            //判断下载文件状态

        String vip="0";
        // Only the presence of a key matters here, not its value, so a map holding canbuy = "0"
        // still gives vip "1". The same flag is used for both database lookups and for the Video
        // built below, so all of them match the same record.
        if (map.containsKey("canbuy")||map.containsKey("istry")){
            vip="1";
        } else {
            vip="0";
        }
        try{
            DatabaseHelper  helper = DatabaseHelper.getHelper(context);

           // Takes the first Video stored with this story_id and vip flag. Its state string
           // chooses the download icon: "0" or "1" are treated as not yet finished, "2" shows the
           // selected icon, and any other value leaves the icon unchanged.
           List<Video> videoList=helper.getDao().queryBuilder().where().eq("story_id",ls.get(position).get("story_id").toString()).and().eq("vip",vip).query();
            if (null!=videoList){
                if (videoList.size()>0){

                   Video find=videoList.get(0);
                    if (null!=find){
                        // When the download pool is null, states "0" and "1" show the idle
                        // download icon. When it exists, they show the in-progress icon with the
                        // spinning loading image.
                        if (null==DownVideoService.pool){
                            if (find.getState().equals("0")||find.getState().equals("1")){
                                holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no);
                                holder.story_ui_loading.setVisibility(View.GONE);
                            }else {
                                if (find.getState().equals("2")){
                                    holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_seclected);
                                    holder.story_ui_loading.setVisibility(View.GONE);
                                }
                            }

                        }else {
                            if (find.getState().equals("0")||find.getState().equals("1")){

                                // Repeats the lookup with the found record's story id and the same
                                // vip flag, and draws the in-progress look only when that query
                                // also returns a row.
                                List<Video> list=helper.getDao().queryBuilder().where().eq("story_id",find.getStory_id()).and().eq("vip",vip).query();
                                if (null!=list){
                                    if (list.size()>0){
                                        Video curVideo = list.get(0);
                                        if (null!=curVideo){
                                            holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no2);
                                            holder.story_ui_loading.setVisibility(View.VISIBLE);
                                            // A linear interpolator makes the rotation turn at a
                                            // constant speed, and setAnimation attaches it so it
                                            // starts once the view is drawn.
                                            Animation rotate = AnimationUtils.loadAnimation(context,R.anim.img_play_rotate_15000);
                                            LinearInterpolator lin = new LinearInterpolator();
                                            rotate.setInterpolator(lin);
                                            holder.story_ui_loading.setAnimation(rotate);

                                        }
                                    }
                                }

                            }else {
                                if (find.getState().equals("2")){
                                    holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_seclected);
                                    holder.story_ui_loading.setVisibility(View.GONE);
                                }
                            }

                        }

                    }else {
                        // No stored record means the story was never queued, so the plain download
                        // icon is shown and the spinner is hidden.
                        holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no);
                        holder.story_ui_loading.setVisibility(View.GONE);
                    }
                }else {
                    holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no);
                    holder.story_ui_loading.setVisibility(View.GONE);
                }
            }else {
                holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no);
                holder.story_ui_loading.setVisibility(View.GONE);
            }

        }catch (SQLException e) {
            // A failed query is only printed, so the row keeps whatever icon the recycled holder
            // last had.
            e.printStackTrace();
        }

        // Builds a fresh, unqueued Video (state "0") from the row map. It is what gets sent when
        // this story has no stored record yet.
        Video video = new Video();
        video.setStory_id(ls.get(position).get("story_id").toString());
        video.setCate_id(ls.get(position).get("cate_id").toString());

        if (ls.get(position).containsKey("canbuy")||ls.get(position).containsKey("istry")){
            video.setVip("1");
        }else {
            video.setVip("0");
        }
        video.setFilename(ls.get(position).get("filename").toString());
        video.setTitle(ls.get(position).get("title").toString());
        video.setContent(ls.get(position).get("content").toString());
        video.setCatename(ls.get(position).get("catename").toString());
        video.setState("0");
        video.setDuration(ls.get(position).get("duration").toString());
        video.setIdent(ls.get(position).get("ident").toString());
        video.setView_num(ls.get(position).get("view_num").toString());
        video.setImage1(ls.get(position).get("image1").toString());
        video.setActname("DowndVideo");

         DatabaseHelper helper = DatabaseHelper.getHelper(context);
        try {

            // If a stored record exists, it replaces the fresh one, so the click handler sees the
            // stored state rather than "0".
            List<Video> list=helper.getDao().queryBuilder().where().eq("story_id",video.getStory_id()).and().eq("vip",vip).query();
            if (null!=list){
                if (list.size()>0){
                   Video find=list.get(0);
                    if (null!=find){
                        video=find;
                        // In-progress copies are cached under title followed by story_id. For
                        // example, title "Moon" with story_id "42" gives the key "Moon42", and
                        // their loading value is copied onto the stored record.
                        Video cur=(Video) GlobalBeans.cache.getAsObject(ls.get(position).get("title").toString()+ls.get(position).get("story_id").toString());
                        if (null!=cur)
                        {
                            L.i("未完成下载数据："+cur.getTitle()+"   "+"完成进度："+cur.getLoading());
                            video.setLoading(cur.getLoading());

                        }
                    }

                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // A final copy is needed because the anonymous listeners capture it. It is fixed at bind
        // time, so a later state change takes effect only after a rebind.
        final Video finalVideo = video;
        holder.story_ui_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the "playlist-download" user action before any check, so it is posted
                // even when the download is refused.
                GlobalBeans.postUserTodo(context,"playlist-download");


                // Unlike the lock icon and the row click, this gate checks only that the islogin
                // key exists, not that it equals "1". When the user info is null, the click does
                // nothing further.
                if (ls.get(position).containsKey("islogin")){

                    //需要登录
                    if (UserBean.myInfoBean !=null){
                        if (UserBean.myInfoBean.getSso_id() <1){

                            //未登录
                            LoginDeblockingDialog deblockingDialog= new LoginDeblockingDialog(context, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                @Override
                                public void onClickLoginDeblocking(View view) {
                                    Intent intent =new  Intent( context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                            deblockingDialog.showTsDialog();
                        }else {
                            // The network check comes after the login check: with no connection,
                            // only a toast appears.
                            if (NetUtils.isConnected(context)) {
                                String netState=NetUtils.isMobileOrIsWifi(context);
                                // A "isMobile" result shows a confirmation dialog first, and the
                                // download starts only from its continue button. Any other result
                                // downloads at once.
                                if (netState.equals("isMobile")){
                                    // Replaces the shared field with a styled, cancelable dialog.
                                    // Its views are looked up after setContentView and show so
                                    // that findViewById can find them in the inflated layout.
                                    netDialog = new Dialog(context, R.style.MyDialog);
                                    netDialog.setContentView(R.layout.item_selected_dialog);
                                    netDialog.setCancelable(true);
                                    netDialog.show();

                                    TextView selected_huhuNum=(TextView) netDialog.findViewById(R.id.selected_huhuNum);
                                    TextView cancel = (TextView) netDialog.findViewById(R.id.chongxuan);
                                    cancel.setText("取消");
                                    TextView ok = (TextView) netDialog.findViewById(R.id.huhuNumOk);
                                    ok.setText("继续使用流量");
                                    selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            L.i("77777777777");
                                            netDialog.dismiss();
                                        }
                                    });
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            netDialog.dismiss();

                                            // Only states "0" and "1" start a download, so a
                                            // stored record in state "2" just logs and does
                                            // nothing.
                                            if (finalVideo.getState().equals("0") || finalVideo.getState().equals("1")) {
                                                L.i("可以下载");
                                                //0 已创建
                                                holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no2);
                                                holder.story_ui_loading.setVisibility(View.VISIBLE);
                                                Animation rotate = AnimationUtils.loadAnimation(context,R.anim.img_play_rotate_15000);
                                                LinearInterpolator lin = new LinearInterpolator();
                                                rotate.setInterpolator(lin);
                                                holder.story_ui_loading.setAnimation(rotate);
                                                //放到缓存中
                                                GlobalBeans.cache.put("video"+ finalVideo.getStory_id(), finalVideo);

                                                Intent intentService = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("video", finalVideo);
                                                intentService.putExtras(bundle);
                                                intentService.setClass(context, DownVideoService.class);
                                                context.startService(intentService);
                                                Toast.makeText(context, "已开始下载", Toast.LENGTH_SHORT).show();
                                            } else {
                                                L.i("不可下载");

                                            }
                                            
                                        }
                                    });
                                
                                
                                }else {
                                    // This path is taken when NetUtils reports something other
                                    // than "isMobile". It runs the same start-download steps as
                                    // the dialog's continue button, without asking first.
                                    if (finalVideo.getState().equals("0") || finalVideo.getState().equals("1")) {
                                        L.i("可以下载");
                                        //0 已创建
                                        holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no2);
                                        holder.story_ui_loading.setVisibility(View.VISIBLE);
                                        Animation rotate = AnimationUtils.loadAnimation(context,R.anim.img_play_rotate_15000);
                                        LinearInterpolator lin = new LinearInterpolator();
                                        rotate.setInterpolator(lin);
                                        holder.story_ui_loading.setAnimation(rotate);
                                        //放到缓存中
                                        GlobalBeans.cache.put("video"+ finalVideo.getStory_id(), finalVideo);

                                        Intent intentService = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("video", finalVideo);
                                        intentService.putExtras(bundle);
                                        intentService.setClass(context, DownVideoService.class);
                                        context.startService(intentService);
                                        Toast.makeText(context, "已开始下载", Toast.LENGTH_SHORT).show();
                                    } else {
                                        L.i("不可下载");

                                    }
                                
                                }

                               

                            } else{
                                // Reached only for a logged-in user without a connection.
                                Toast.makeText(context, "请联网后继续使用", Toast.LENGTH_SHORT).show();
                            }


                        }

                    }

                }else {

                    // Rows without an islogin key skip the login check entirely but go through the
                    // same network and state checks.
                    if (NetUtils.isConnected(context)) {
                        String netState=NetUtils.isMobileOrIsWifi(context);
                        if (netState.equals("isMobile")){
                            // This warning dialog is built the same way as in the login branch,
                            // and it overwrites the same shared field.
                            netDialog = new Dialog(context, R.style.MyDialog);
                            netDialog.setContentView(R.layout.item_selected_dialog);
                            netDialog.setCancelable(true);
                            netDialog.show();

                            TextView selected_huhuNum=(TextView) netDialog.findViewById(R.id.selected_huhuNum);
                            TextView cancel = (TextView) netDialog.findViewById(R.id.chongxuan);
                            cancel.setText("取消");
                            TextView ok = (TextView) netDialog.findViewById(R.id.huhuNumOk);
                            ok.setText("继续使用流量");
                            selected_huhuNum.setText("当前网络无wifi，继续收听/下载，可能会被运营商收取费用");

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    L.i("77777777777");
                                    netDialog.dismiss();
                                }
                            });
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    netDialog.dismiss();

                                    // Same state rule as above: "0" or "1" starts DownVideoService
                                    // and switches the icon to the in-progress look with the
                                    // spinner.
                                    if (finalVideo.getState().equals("0") || finalVideo.getState().equals("1")) {
                                        L.i("可以下载");
                                        //0 已创建
                                        holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no2);
                                        holder.story_ui_loading.setVisibility(View.VISIBLE);
                                        Animation rotate = AnimationUtils.loadAnimation(context,R.anim.img_play_rotate_15000);
                                        LinearInterpolator lin = new LinearInterpolator();
                                        rotate.setInterpolator(lin);
                                        holder.story_ui_loading.setAnimation(rotate);
                                        //放到缓存中
                                        GlobalBeans.cache.put("video"+ finalVideo.getStory_id(), finalVideo);

                                        Intent intentService = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("video", finalVideo);
                                        intentService.putExtras(bundle);
                                        intentService.setClass(context, DownVideoService.class);
                                        context.startService(intentService);
                                        Toast.makeText(context, "已开始下载", Toast.LENGTH_SHORT).show();
                                    } else {
                                        L.i("不可下载");

                                    }

                                }
                            });


                        }else {
                            // On a non-mobile connection, the download starts with no
                            // confirmation.
                            if (finalVideo.getState().equals("0") || finalVideo.getState().equals("1")) {
                                L.i("可以下载");
                                //0 已创建
                                holder.story_ui_download.setImageResource(R.mipmap.item_download_style2_no2);
                                holder.story_ui_loading.setVisibility(View.VISIBLE);
                                Animation rotate = AnimationUtils.loadAnimation(context,R.anim.img_play_rotate_15000);
                                LinearInterpolator lin = new LinearInterpolator();
                                rotate.setInterpolator(lin);
                                holder.story_ui_loading.setAnimation(rotate);
                                //放到缓存中
                                GlobalBeans.cache.put("video"+ finalVideo.getStory_id(), finalVideo);

                                Intent intentService = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("video", finalVideo);
                                intentService.putExtras(bundle);
                                intentService.setClass(context, DownVideoService.class);
                                context.startService(intentService);
                                Toast.makeText(context, "已开始下载", Toast.LENGTH_SHORT).show();
                            } else {
                                L.i("不可下载");

                            }

                        }



                    } else{
                        // With no connection, nothing is queued and the icon does not change.
                        Toast.makeText(context, "请联网后继续使用", Toast.LENGTH_SHORT).show();
                    }
                }


            }

        });
        //item的点击事件
        holder.story_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the "playlist-listplay" user action first, and it is posted on every
                // tap.
                GlobalBeans.postUserTodo(context,"playlist-listplay");
                HashMap<String , Object> info ;
                // Here login is required only when islogin equals "1", which matches the lock
                // icon.
                if (ls.get(position).containsKey("islogin") && ls.get(position).get("islogin").toString().equals("1")){
                    if(UserBean.myInfoBean != null){
                        // An sso_id below 1 shows the login prompt instead of opening the story.
                        if (UserBean.myInfoBean.getSso_id() <1){
                            //未登录
                            LoginDeblockingDialog deblockingDialog= new LoginDeblockingDialog(context, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                @Override
                                public void onClickLoginDeblocking(View view) {
                                    Intent intent =new  Intent( context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                            deblockingDialog.showTsDialog();
                            L.i("11111");
                        }else {
                            //已登录
                            L.i("22222");
                            // is_video is parsed with Integer.valueOf, so a non-numeric value
                            // throws NumberFormatException. A value of 1 opens VideoUiActivity,
                            // and anything else opens PlayStoryMainActivity.
                            if (Integer.valueOf(ls.get(position).get("is_video").toString())==1){
                                info =ls.get(position);
                                Intent intent =new Intent();
                                intent.setClass(context, VideoUiActivity.class);
                                Bundle bundle=new Bundle();
                                // The whole row map goes into the Bundle as "post_info". This
                                // works because HashMap is Serializable, but every value it holds
                                // must be Serializable as well.
                                bundle.putSerializable("post_info",info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                L.i("33333");
                            }else {
                                info =ls.get(position);
                                L.i("storyuiactivity.....item....."+info.get("story_id"));
                                Intent intent =new Intent();
                                intent.setClass(context,PlayStoryMainActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("post_info",info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                L.i("44444");
                            }

                        }
                    }else{
                        // No user info loaded: the tap only logs and nothing opens.
                        L.i("55555");

                    }

                }else {

                    //不需要登录
                    L.i("66666");
                    // Rows that need no login use the same is_video routing and pass the same
                    // "post_info" extra.
                    if (Integer.valueOf(ls.get(position).get("is_video").toString())==1){
                        info =ls.get(position);
                        Intent intent =new Intent();
                        intent.setClass(context, VideoUiActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("post_info",info);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        L.i("77777");
                    }else {
                        info =ls.get(position);
                        Intent intent =new Intent();
                        intent.setClass(context,PlayStoryMainActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("post_info",info);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        L.i("88888");
                    }
                }

                // Logs the whole row map after either route.
                L.i("-------------" + ls.get(position).toString());

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a caller that changes the list it passed in must
        // notify the adapter.
        return ls.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding can reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView img_login_lock;
        RelativeLayout story_item;
        TextView story_ui_name;
        ImageView story_ui_play;

        ImageView story_ui_sound;
        TextView story_ui_sound_num;

        ImageView story_ui_time;
        TextView story_ui_time_num;

        ImageView story_ui_download;
        ImageView story_ui_loading;

        /**
         * Every id must exist in the row layout; a missing one leaves that field null, and binding
         * would then fail.
         */
        public ItemViewHolder(View view) {
            super(view);

            img_login_lock=(ImageView)itemView.findViewById(R.id.img_login_lock);
            story_item = (RelativeLayout) itemView.findViewById(R.id.story_item);
            story_ui_name = (TextView) itemView.findViewById(R.id.story_ui_name);

            story_ui_play = (ImageView) itemView.findViewById(R.id.story_ui_play);

            story_ui_sound = (ImageView) itemView.findViewById(R.id.story_ui_sound);
            story_ui_sound_num = (TextView) itemView.findViewById(R.id.story_ui_sound_num);

            story_ui_time = (ImageView) itemView.findViewById(R.id.story_ui_time);
            story_ui_time_num = (TextView) itemView.findViewById(R.id.story_ui_time_num);

            story_ui_download = (ImageView) itemView.findViewById(R.id.story_ui_download);
            story_ui_loading = (ImageView) itemView.findViewById(R.id.story_ui_loading);

        }
    }
}
