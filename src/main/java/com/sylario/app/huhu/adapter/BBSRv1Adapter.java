/*
 * A RecyclerView adapter for forum post cards. Each row is a HashMap that supplies the title,
 * category, view count, author, avatar sso_id and image, and a tap on the card opens
 * BbsSingleActivity with that row map as "post_info". The avatar address is built from bbs_prefix
 * and the row's sso_id and loaded by Glide. Two static helpers handle label statistics:
 * setlabelStatistics checks and logs a map's "label" value, and labelStatistics sends that label
 * in an asynchronous GET request.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.base.util.HttpUtils;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.activity.BBS.BbsSingleActivity;

import java.util.ArrayList;
import java.util.HashMap;


public class BBSRv1Adapter extends RecyclerView.Adapter<BBSRv1Adapter.ItemViewHolder> {

    private ArrayList<HashMap<String, Object>> ls;
    private Context context;

    /**
     * Keeps a reference to the caller's list, not a copy, so outside changes show after the caller
     * notifies the adapter; the loop has an empty body and does nothing.
     */
    public BBSRv1Adapter(Context context, ArrayList<HashMap<String, Object>> ls) {
        this.ls = ls;

        for (int i = 0; i < ls.size(); i++) {
        }

        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params,
        // while RecyclerView still attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_post_new, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Every row map must hold name, cate_name, views, author, sso_id and image; toString on a
        // missing entry throws a NullPointerException.
        holder.post_title.setText(ls.get(position).get("name").toString());
        holder.post_tag.setText(ls.get(position).get("cate_name").toString());

        Log.d("log log post", ls.get(position).toString());

        // A view count equal to "0" is hidden but keeps its space (INVISIBLE); any other count is
        // shown again, because a recycled holder may have been hidden earlier.
        if (ls.get(position).get("views").toString().equals("0")) {
            holder.tv_post_read_cnt.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_post_read_cnt.setVisibility(View.VISIBLE);
            holder.tv_post_read_cnt.setText(ls.get(position).get("views").toString());
        }

        holder.user_nickname.setText(ls.get(position).get("author").toString());
        // The avatar address is bbs_prefix, then "_user_img/sso_id/", the row's sso_id and a fixed
        // suffix; for sso_id 42 the address ends in "sso_id/42/os/ios/version/5/random/123".
        String avatar_url = bbs_prefix + "_user_img/sso_id/" + ls.get(position).get("sso_id").toString() + "/os/ios/version/5/random/123";
        Glide.with(context).load(avatar_url).into(holder.user_avatar);


        Glide.with(context).load(ls.get(position).get("image").toString()).into(holder.bbs_content_image);

        holder.contentFramelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; if items are inserted or removed
                // without rebinding, a tap opens the post now stored at that index.
                HashMap<String, Object> info = ls.get(position);
                Intent intent = new Intent();
                intent.setClass(context, BbsSingleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post_info", info);
                intent.putExtras(bundle);
                // The adapter's context is used to start the activity, so it must be able to start
                // activities from this context.
                context.startActivity(intent);

            }
        });

    }

    public static void setlabelStatistics(HashMap<String, Object> map) {

        // A label counts only if it is non-null, not "" and not the text "null"; a missing or
        // blank label logs nothing.
        if (map.get("label") != null && !map.get("label").toString().equals("") && !map.get("label").toString().equals("null")) {

            String label_str = map.get("label").toString();


            L.i("========11" + label_str.toString());

        }


    }


    public static void labelStatistics(String label_str) {
        String path = "http://stats.example/Data/labeldata.php?usercode=" + label_str;
        L.i("=======22" + path);
        // The request is asynchronous and its result is only logged; the label is put into the
        // query string without URL encoding.
        HttpUtils.doGetAsyn(path, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Log.i("postpostpos123t", "请求成功：" + label_str + result);
            }
        });


    }

    @Override
    public int getItemCount() {
        return ls.size();
    }


    /**
     * Only the post title, tag, read count, author, avatar, card frame and content image are
     * looked up; the other fields stay null.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView imageView1;

        TextView post_title;
        TextView post_tag;
        TextView tv_post_read_cnt;

        TextView category_name, category_title;

        ImageView bbs_play_img, category_new_point, category_bg;

        TextView user_nickname;
        ImageView user_avatar;

        FrameLayout contentFramelayout;
        ImageView bbs_content_image;


        public ItemViewHolder(View itemView) {
            super(itemView);

            post_title = (TextView) itemView.findViewById(R.id.post_title);
            post_tag = (TextView) itemView.findViewById(R.id.post_tag);
            tv_post_read_cnt = (TextView) itemView.findViewById(R.id.tv_post_read_cnt);

            user_nickname = (TextView) itemView.findViewById(R.id.user_nickname);
            user_avatar = (ImageView) itemView.findViewById(R.id.user_avatar);

            contentFramelayout = (FrameLayout) itemView.findViewById(R.id.contentFramelayout);
            bbs_content_image = (ImageView) itemView.findViewById(R.id.bbs_content_image);

        }
    }

    /**
     * Base address for avatar requests in onBindViewHolder; it is an instance field, so each
     * adapter can hold its own value.
     */
    public String bbs_prefix = "http://bbs.example/index.php?s=/Service/Index/index";

}
