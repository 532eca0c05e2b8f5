/*
 * Binds a list of column maps to cards that show a cover image, a name cut to eight characters and
 * a program count. Tapping a cover first posts the column's "label", when it has one. It then
 * calls ApiManager.getStoryList with the column's cate_id and a new Handler. When that Handler
 * receives "story_storylist", it reads the story list back from GlobalBeans.cache and opens a
 * screen chosen by the first story's file extension. The adapter keeps the caller's list and reads
 * it by position both at bind time and at click time.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sylario.app.base.Glide.GlideCircleTransform;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.VideoUiActivity;
import com.sylario.app.huhu.activity.login.LoginActivity;
import com.sylario.app.huhu.api.ApiManager;
import com.sylario.app.huhu.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;

//专栏1
public class ThemeRv1Adapter extends RecyclerView.Adapter <ThemeRv1Adapter.ItemViewHolder> {

    /**
     * Each map must hold "image", "name" and "cate_id", all read with toString(), so a missing one
     * throws NullPointerException. "count" is only concatenated, and "label" is optional.
     */
    private ArrayList<HashMap<String, Object>> ls;

    private Context context;

    public ThemeRv1Adapter(Context context, ArrayList<HashMap<String, Object>> ls) {
        this.ls = ls;
        for (int i = 0; i < ls.size(); i++) {
        }
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the root layout params of
        // theme_rv1_item without adding the view to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.theme_rv1_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // DiskCacheStrategy.ALL keeps both the source and the transformed bitmap on disk;
        // load_default_yuan shows until the image arrives.
        Glide.with(context).load(ls.get(position).get("image").toString()).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideCircleTransform(context)).placeholder(R.mipmap.load_default_yuan).into(holder.theme_img);
        // A name longer than eight characters keeps its first eight UTF-16 units plus "..". For
        // example, a ten-character name shows characters 0 to 7 followed by "..". Names of eight
        // characters or fewer are shown whole.
        if(ls.get(position).get("name").toString().length()>8){
            holder.theme_text1.setText(ls.get(position).get("name").toString().substring(0,8)+"..");
        }else{
            holder.theme_text1.setText(ls.get(position).get("name").toString());
        }
        // The count is joined as text into the phrase "共N个节目", so a value of 12 shows as 共12个节目.
        holder.theme_text2.setText("共"+ls.get(position).get("count")+"个节目");
        //加载专栏故事列表，按第一个节目的类型跳转
        holder.theme_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //每个专栏进入接口
                if(ls.get(position).containsKey("label")){
                    // The label is posted only when the key exists; columns without it go straight
                    // to the list request.
                    GlobalBeans.postUserTodo(context,ls.get(position).get("label").toString());
                }
                // Handler() binds to the looper of the thread running onClick, which is the UI
                // thread, so handleMessage can start activities and show dialogs. A new handler is
                // made on every tap.
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Only a message whose obj equals "story_storylist" acts, and the stories
                        // come from the cache, not the message. getStoryList must therefore store
                        // the list under the cate_id key before it sends.
                        if(msg.obj.equals("story_storylist")){
                            // The cache key is built from cate_id, e.g. cate_id 12 reads
                            // "theme_story_list_12". A missing or empty list opens nothing.
                            ArrayList<HashMap<String, Object>> data =(ArrayList<HashMap<String, Object>>) GlobalBeans.cache.getAsObject("theme_story_list_"+ls.get(position).get("cate_id").toString());
                            if(data == null || data.isEmpty()){
                                return;
                            }
                            // Only the first story decides which screen opens and which flags
                            // apply.
                            final HashMap<String,Object> map = data.get(0);
                            // The extension runs from the last "." of "filename". For example,
                            // "a.b.mp4" gives ".mp4" and takes the video branch. The match is
                            // case-sensitive, so ".MP4" and every other extension open
                            // StoryUiActivity.
                            if(data.get(0).get("filename").toString().substring(data.get(0).get("filename").toString().lastIndexOf(".")).equals(".mp4")){
                                // An "islogin" of "1" requires sign-in: an sso_id below 1 shows
                                // the login dialog, whose button opens LoginActivity. A missing
                                // flag, or any other value, opens VideoUiActivity directly.
                                if(map.containsKey("islogin")){
                                    if(map.get("islogin").toString().equals("1")){
                                        if(UserBean.myInfoBean != null){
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
                                                Intent intent = new Intent();
                                                intent.setClass(context, VideoUiActivity.class);
                                                Bundle bundle = new Bundle();
                                                // The video screen receives the first story's map,
                                                // not the column.
                                                bundle.putSerializable("post_info", map);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                        }

                                    }else{
                                        Intent intent = new Intent();
                                        intent.setClass(context, VideoUiActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("post_info", map);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                }else{
                                    Intent intent = new Intent();
                                    intent.setClass(context, VideoUiActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("post_info", map);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            }else{
                                Intent intent = new Intent();
                                intent.setClass(context, StoryUiActivity.class);
                                Bundle bundle = new Bundle();
                                // This branch passes the column map itself, cate_id included,
                                // rather than its first story.
                                bundle.putSerializable("post_info", ls.get(position));
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        }
                    }
                };
                // Stories are requested in "ASC" order, and nothing opens until the handler gets
                // its reply.
                ApiManager.getStoryList(ls.get(position).get("cate_id").toString(), "ASC", handler);
            }
        });
    }
    @Override
    public int getItemCount() {
        // The count follows the shared list directly, so whoever changes ls must call a notify
        // method before the next layout.
        return ls.size();
    }
    /**
     * The field initializers run after super(view) has set itemView, so each holder looks up its
     * views once.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView theme_img = (ImageView) itemView.findViewById(R.id.theme_img);
        TextView theme_text1 = (TextView) itemView.findViewById(R.id.theme_text1);
        TextView theme_text2 = (TextView) itemView.findViewById(R.id.theme_text2);
        public ItemViewHolder(View view) {
            super(view);

        }
    }

}
