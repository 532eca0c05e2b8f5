/*
 * A ListView adapter for forum lists, where the type field chooses the row layout. Type 2 shows a
 * category cell with a name and image, type 3 a titled background cell, and type 4 a full post
 * card. setData, setType and setContext swap the backing state, and the caller must notify the
 * list view afterwards. Each getView call builds a fresh row for its type and tags it with its
 * position.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.widget.view.RoundedImageView.RoundedImageView;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BbsArticleListAdapter extends BaseAdapter {
    /**
     * setData replaces this reference with the caller's list rather than copying it.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Defaults to 1, which none of the getView branches handle, so callers set 2, 3 or 4 before
     * the list is drawn.
     */
    public int type = 1;

    public BbsArticleListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setData(ArrayList<HashMap<String, Object>> list) {
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are plain positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is only used locally and is never stored with setTag, so a recycled
        // convertView gets nothing from it.
        ViewHoder holder = new ViewHoder();

        if (type == 2) {
            // Each supported type inflates a new row and ignores convertView, so rows are never
            // reused between calls.
            convertView = inflater.inflate(R.layout.item_bbs_gridview, null);
            holder.category_name = (TextView) convertView.findViewById(R.id.category_name);
            holder.category_new_point = (ImageView) convertView.findViewById(R.id.category_new_point);
            holder.imageView1 = (RoundedImageView) convertView.findViewById(R.id.imageView1);
            // The server sends a missing image1 as the text "null", so that case falls back to the
            // "image" entry; if either load fails, load_default is shown.
            if (!list.get(position).get("image1").toString().equals("null")) {
                Glide.with(context).load(list.get(position).get("image1").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.load_default)
                        .into(holder.imageView1);
            } else {
                Glide.with(context).load(list.get(position).get("image").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.load_default)
                        .into(holder.imageView1);
            }


            String name = list.get(position).get("name").toString();
            holder.category_name.setText(name);
            String update_time = list.get(position).get("update_time").toString();

        } else if (type == 3) {
            convertView = inflater.inflate(R.layout.item_bbs_gridview2, null);

            holder.category_title = (TextView) convertView.findViewById(R.id.category_title);
            holder.category_bg = (ImageView) convertView.findViewById(R.id.category_bg);

            String name = list.get(position).get("name").toString();
            // Sets the name first, and a record entry (is_record "1") then overrides it with a
            // fixed title.
            holder.category_title.setText(name);
            Glide.with(context).load(list.get(position).get("image").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.category_bg);

            if(list.get(position).get("is_record").toString().equals("1")) {
                holder.category_title.setText("录音");
            }

        } else if (type == 4) {
            // 文章列表
            convertView = inflater.inflate(R.layout.item_bbs_post_new, null);

            holder.post_title = (TextView) convertView.findViewById(R.id.post_title);
            holder.post_con = (TextView) convertView.findViewById(R.id.post_con);
            holder.post_tag = (TextView) convertView.findViewById(R.id.post_tag);
            holder.tv_post_read_cnt = (TextView) convertView.findViewById(R.id.tv_post_read_cnt);

            holder.user_nickname = (TextView) convertView.findViewById(R.id.user_nickname);
            holder.user_avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.contentFramelayout = (FrameLayout) convertView.findViewById(R.id.contentFramelayout);
            holder.bbs_content_image = (ImageView) convertView.findViewById(R.id.bbs_content_image);

            holder.post_title.setText(list.get(position).get("name").toString());
            holder.post_tag.setText(list.get(position).get("cate_name").toString());

            // A freshly inflated row starts visible, so only a "0" count needs hiding here.
            if (list.get(position).get("views").toString().equals("0")) {
                holder.tv_post_read_cnt.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_post_read_cnt.setText(list.get(position).get("views").toString());
            }

            holder.user_nickname.setText(list.get(position).get("author").toString());
            // The author's avatar uses GlideRoundTransform with 50 and shows pic_default while it
            // loads.
            Glide.with(context).load(list.get(position).get("authoricon").toString())
                    .placeholder(R.mipmap.pic_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(context, 50))
                    .into(holder.user_avatar);

            Glide.with(context).load(list.get(position).get("image").toString())
                    .placeholder(R.mipmap.load_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.bbs_content_image);

        }
        // The tag is the position, not the holder, so code that reads the tag gets an index into
        // list.
        convertView.setTag(position);
        return convertView;
    }

    /**
     * Caches the row's subviews for one getView call; each type fills only its own fields.
     */
    private class ViewHoder {
        TextView post_title;
        TextView post_con;
        TextView post_tag;
        TextView tv_post_read_cnt;
        TextView category_title;
        ImageView category_bg;

        TextView category_name;
        ImageView category_new_point;

        RoundedImageView imageView1;

        TextView user_nickname;
        ImageView user_avatar;

        FrameLayout contentFramelayout;
        ImageView bbs_content_image;
        ImageView bbs_play_img;

    }
}
