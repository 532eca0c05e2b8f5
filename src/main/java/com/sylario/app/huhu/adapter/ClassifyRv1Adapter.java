/*
 * Turns a list of category maps into tiles that show a Glide-loaded image and a name. Tapping a
 * tile's image first records its optional "label" through GlobalBeans.postUserTodo. It then opens
 * one of two screens, chosen by "theme_num". Every map must hold "image", "name" and "theme_num"
 * with non-null values, because toString is called on each of them.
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
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.Music.StoryUiActivity;
import com.sylario.app.huhu.activity.Music.ThemeUiActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassifyRv1Adapter extends RecyclerView.Adapter<ClassifyRv1Adapter.ItemViewHolder> {
    private Context context;
    /**
     * The list is kept by reference and read again at bind time and at click time, so the caller's
     * edits show up after a notify call.
     */
    private ArrayList<HashMap<String,Object>> ls;

    class ItemViewHolder extends RecyclerView.ViewHolder{
        ImageView classify_rv1_img;
        TextView classify_rv1_text;

        public ItemViewHolder(View view) {
            super(view);
            classify_rv1_img = (ImageView) itemView.findViewById(R.id.classify_rv1_img);
            classify_rv1_text = (TextView) itemView.findViewById(R.id.classify_rv1_text);
        }
    }

    public ClassifyRv1Adapter(Context context, ArrayList<HashMap<String,Object>> ls) {
        this.ls = ls;
        for (int i=0;i<ls.size();i++){}
        this.context = context;
    }

    @Override
    public ClassifyRv1Adapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item layout's params resolve, but attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_classify_frg_rv1_item,parent,false);
        ClassifyRv1Adapter.ItemViewHolder itemViewHolder = new ClassifyRv1Adapter.ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassifyRv1Adapter.ItemViewHolder holder, final int position) {
        // Glide shows the placeholder until the image arrives, and DiskCacheStrategy.ALL caches
        // both the source and the resized result.
        Glide.with(context)
                .load(ls.get(position).get("image").toString())
                .placeholder(R.mipmap.load_default_yuan)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.classify_rv1_img);
        holder.classify_rv1_text.setText(ls.get(position).get("name").toString());
        // The position is captured at bind time, while the map itself is fetched from ls only when
        // the click happens.
        holder.classify_rv1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label is optional, and a tile without one skips the event and still navigates.
                if(ls.get(position).containsKey("label")){
                    GlobalBeans.postUserTodo(context,ls.get(position).get("label").toString());
                }
                String theme_num = ls.get(position).get("theme_num").toString();
                L.i("hehe-------"+ls.get(position).toString());
                // When theme_num is "1", StoryUiActivity opens with only the first map of
                // "data_list", so that list must be a non-empty ArrayList of HashMap. Any other
                // value opens ThemeUiActivity with the whole tile map.
                if(theme_num.equals("1")){
                    ArrayList<HashMap<String,Object>> theme_list = (ArrayList<HashMap<String,Object>>)ls.get(position).get("data_list");
                    Intent intent = new Intent();
                    intent.setClass(context, StoryUiActivity.class);//跳转到你要跳转的Activity
                    //利用bundle传递参数
                    Bundle bundle = new Bundle();
                    L.i(theme_list.toString());
                    // HashMap is Serializable, so it fits in the Bundle. Both targets read it
                    // under the same key "post_info".
                    bundle.putSerializable("post_info", theme_list.get(0));
                    intent.putExtras(bundle);//通过intent将bundle传递
                    context.startActivity(intent);//开始跳转(系统提供的方法)
                } else {
                    HashMap<String,Object> info = ls.get(position);//用一个HashMap对象接收这个实体中的键值对
                    Intent intent = new Intent();
                    intent.setClass(context, ThemeUiActivity.class);//跳转到你要跳转的Activity
                    //利用bundle传递参数
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("post_info", info);
                    intent.putExtras(bundle);//通过intent将bundle传递
                    context.startActivity(intent);//开始跳转(系统提供的方法)
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ls.size();
    }
}
