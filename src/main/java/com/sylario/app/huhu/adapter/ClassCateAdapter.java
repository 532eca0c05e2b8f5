/*
 * Recycler adapter listing album rows from a list of maps, with an optional big header above the
 * first row and a bottom marker under the last. Each row shows the image, name, introduction,
 * episode count and views. A tap writes routing keys into the row's map and opens it as a theme
 * through GoActivity.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassCateAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder> {

    /**
     * The size is captured once in the constructor, so the bottom marker goes on the row that was
     * last at that time; it is zero when the list is null.
     */
    private int LIST_SIZE = 0;
    private String mTitle;

    public ClassCateAdapter(ArrayList<HashMap<String, Object>> list) {
        super(R.layout.item_class_cate, list);

        if (list != null) {
            LIST_SIZE = list.size();
        }
    }

    public ClassCateAdapter(ArrayList<HashMap<String, Object>> cateList, String tag) {
        super(R.layout.item_class_cate, cateList);

        mTitle = tag;

        if (cateList != null) {
            LIST_SIZE = cateList.size();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, final HashMap<String, Object> item, int position) {
        // The header appears only on row 0 and only when a non-empty title was given. The
        // single-argument constructor leaves the title null, so its lists never show one.
        if (position == 0 && mTitle != null && !mTitle.isEmpty()) {
            holder.setVisible(R.id.header_big, true);
            holder.setText(R.id.header_title_big, mTitle);

        } else {
            holder.setVisible(R.id.header_big, false);
        }

        if (position == LIST_SIZE - 1) {
            holder.setVisible(R.id.text_bottom, true);

        } else {
            holder.setVisible(R.id.text_bottom, false);
        }

        Object image = item.get("image");
        holder.setImageUrl(R.id.img_title, image == null ? "" : item.get("image").toString(),
                R.drawable.load_default_icon, 6);
        holder.setText(R.id.text_title, item.get("name") == null ? "" : item.get("name").toString());
        holder.setText(R.id.text_from_cate, item.get("introduction") == null ? "" : item.get("introduction").toString());
        // A story_num of 12 shows as "12集"; a missing count shows blank, without the suffix.
        holder.setText(R.id.text_story_num, item.get("story_num") == null ? "" : item.get("story_num").toString()+"集");

        holder.setVisible(R.id.text_class_type, false);

        holder.setText(R.id.text_view_num, item.get("views") != null ? item.get("views").toString() : "");

        holder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cate_id takes priority over id as the album to open, and whichever is used must
                // be present or toString throws.
                if (!item.containsKey("cate_id")) {
                    item.put("openvar", item.get("id").toString());

                } else {
                    item.put("openvar", item.get("cate_id").toString());
                }

                item.put("opentype", "theme");

                GoActivity.startActivity(context, item);
            }
        });
    }
}
