/*
 * Binds category cards in a RecyclerView list. Each row map supplies a title, drawn on a
 * background that cycles by position, and a "spec" JSON string that is parsed into up to 16
 * clickable tag labels. A tag click marks that tag's own map with opentype "cate" and hands it to
 * GoActivity. The first and last rows get an extra top or bottom margin, and "last" is judged by
 * the list size captured in the constructor.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassAdapter extends BaseAdapter<HashMap<String, Object>, BaseViewHolder>{

    private int[] titleBg = {R.drawable.class_item_bg_one,R.drawable.class_item_bg_two,R.drawable.class_item_bg_three,R.drawable.class_item_bg_four,R.drawable.class_item_bg_five,R.drawable.class_item_bg_six,R.drawable.class_item_bg_seven};
    /**
     * Sixteen tag slots in fixed layout order, so spec entry i always lands in slot i.
     */
    private int[] tags = {R.id.item_class_tv1,R.id.item_class_tv2,R.id.item_class_tv3,
            R.id.item_class_tv4,R.id.item_class_tv5,R.id.item_class_tv6,R.id.item_class_tv7,
            R.id.item_class_tv8,R.id.item_class_tv9,R.id.item_class_tv10,R.id.item_class_tv11,
            R.id.item_class_tv12,R.id.item_class_tv13,R.id.item_class_tv14,R.id.item_class_tv15,
            R.id.item_class_tv16};

    /**
     * Set once from the constructor's list, so later changes to that list do not update it.
     */
    private int dataSize = 0;

    public ClassAdapter(ArrayList<HashMap<String, Object>> ls) {
        super(R.layout.item_class, ls);
        this.dataSize = ls.size();
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, Object> item, int position) {
        if (position == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
            helper.getView(R.id.layout_item).setLayoutParams(params);
        }
        if (position == (dataSize - 1)) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.x15);
            helper.getView(R.id.layout_item).setLayoutParams(params);
        }
        try {
            TextView title = helper.getView(R.id.item_class_title);
            title.setText(item.get("name").toString());
            // The seven backgrounds are reused in turn, for example position 9 gives 9 % 7 = 2,
            // the third drawable.
            title.setBackgroundResource(titleBg[(position % titleBg.length)]);
            ArrayList<HashMap<String, Object>> ls = JSON.parseObject(item.get("spec").toString(), new TypeReference<ArrayList<HashMap<String,Object>>>(){});
            // Every slot is blanked and its listener dropped first, because a recycled row may
            // still show tags from the item it held before.
            for (int tagId : tags) {
                TextView tagView = helper.getView(tagId);
                tagView.setText("");
                tagView.setOnClickListener(null);
            }
            // Only the first ls.size() slots are filled. A spec with more than 16 entries makes
            // tags[i] throw, and the catch below logs it with the earlier tags already set.
            for (int i = 0; i < ls.size(); i++ ) {
                final HashMap<String,Object> tagItem = ls.get(i);
                TextView tag = helper.getView(tags[i]);
                tag.setText(tagItem.get("name").toString());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The key is written into the parsed tag map itself, so the map handed on
                        // carries the tag's own fields plus opentype.
                        tagItem.put("opentype", "cate");
                        GoActivity.startActivity(context,tagItem);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, such as a missing "name" or "spec" key or bad JSON, is only logged and
            // leaves the row partly bound.
            L.e(e.getMessage());
        }
    }
}
