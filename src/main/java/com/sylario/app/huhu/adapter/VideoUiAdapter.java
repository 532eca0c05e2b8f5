/*
 * Shows each video as a rounded cover with its title. A tap stores the item in GlobalBeans.cache
 * under "play_video", then posts "video-play" and opens VideoUiActivity with the item as
 * "post_info". The exception is an item flagged islogin "1" while sso_id is below 1; there a
 * LoginDeblockingDialog offers LoginActivity instead. Items are read by position from the list
 * given to the constructor.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.dialog.LoginDeblockingDialog;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class VideoUiAdapter extends RecyclerView.Adapter<VideoUiAdapter.ItemViewHolder> {
    private HashMap<String,Object> map;
    /**
     * Each item needs "image1" and "title", both read with toString(); "islogin" is optional.
     */
    private ArrayList<HashMap<String, Object>> ls;

    private Context context;

    public VideoUiAdapter(Context context, HashMap<String,Object> map, ArrayList<HashMap<String, Object>> ls) {
        this.map = map;
        this. ls = ls;
        this.context = context;
    }

    @Override
    public VideoUiAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent, the layout's root layout_* attributes are ignored, and the
        // RecyclerView's layout manager supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_video_ui_item,null);
        VideoUiAdapter.ItemViewHolder holder = new VideoUiAdapter.ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoUiAdapter.ItemViewHolder holder, final int position) {
        // Everything from the last "!" on is dropped, e.g. "a.jpg!thumb" loads "a.jpg". With no
        // "!", the address is loaded whole.
        String  image = ls.get(position).get("image1").toString();
        if (image.lastIndexOf("!") >= 0) image = image.substring(0, image.lastIndexOf("!"));
        // All four corners are rounded with radius 2 and margin 0; load_default shows while
        // loading, and both the source and the result are cached on disk.
        Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.mipmap.load_default).bitmapTransform(new RoundedCornersTransformation(context, 2, 0, RoundedCornersTransformation.CornerType.ALL)).into(holder.video_ima_bg);
        holder.video_text_name.setText(ls.get(position).get("title").toString());
        holder.video_ima_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("vedio------"+ls.get(position).toString());
                // "play_video" is written before the login check, so it is replaced even when the
                // tap ends at the login dialog.
                GlobalBeans.cache.put("play_video",ls.get(position));
                // An item passes this gate when it has no "islogin" key or its value is not "1";
                // then it opens at once. Only "1" checks the signed-in user.
                if(ls.get(position).containsKey("islogin")){
                    if (ls.get(position).get("islogin").toString().equals("1")){
                        if(UserBean.myInfoBean != null){
                            // An sso_id below 1 counts as signed out. The dialog's button opens
                            // LoginActivity, and this tap neither opens the video nor posts
                            // "video-play".
                            if(UserBean.myInfoBean.getSso_id() < 1){
                                LoginDeblockingDialog deblockingDialog= new LoginDeblockingDialog(context, new LoginDeblockingDialog.LoginDeblockingDialogListener() {
                                    @Override
                                    public void onClickLoginDeblocking(View view) {
                                        final Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                });
                                deblockingDialog.showTsDialog();
                            }else{
                                //跳转方法
                                GlobalBeans.postUserTodo(context,"video-play");
                                HashMap<String,Object> info = ls.get(position);
                                final Intent intent = new Intent();
                                intent.setClass(context, VideoUiActivity.class);
                                Bundle bundle = new Bundle();
                                // Every value in the item map must itself be Serializable, or
                                // starting the activity fails when the extras are written.
                                bundle.putSerializable("post_info", info);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }else{
                        //跳转方法
                        GlobalBeans.postUserTodo(context,"video-play");
                        HashMap<String,Object> info = ls.get(position);
                        final Intent intent = new Intent();
                        intent.setClass(context, VideoUiActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("post_info", info);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }else{
                    //跳转方法
                    GlobalBeans.postUserTodo(context,"video-play");
                    HashMap<String,Object> info = ls.get(position);
                    final Intent intent = new Intent();
                    intent.setClass(context, VideoUiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", info);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }


            }
        });
    }
    @Override
    public int getItemCount() {
        // Items are counted straight from the shared list, so a change to ls needs a notify call
        // before the next layout.
        return ls.size();
    }
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView video_ima_bg = (ImageView) itemView.findViewById(R.id.video_ima_bg);
        /**
         * video_ima_btn is looked up, but the click listener sits on video_ima_bg only.
         */
        ImageView video_ima_btn = (ImageView) itemView.findViewById(R.id.video_ima_btn);
        TextView video_text_name = (TextView) itemView.findViewById(R.id.video_text_name);
        public ItemViewHolder(View view) {
            super(view);

        }
    }

}
