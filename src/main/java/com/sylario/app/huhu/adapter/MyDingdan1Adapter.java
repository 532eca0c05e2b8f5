/*
 * Binds paid order rows showing the album image, name, unit price, episode count and total paid,
 * and opens the album on tap. The click writes opentype "theme" and openvar set to cate_id into
 * the row map before handing it to GoActivity.startActivity.
 */
package com.sylario.app.huhu.adapter;

import android.view.View;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyDingdan1Adapter extends BaseAdapter<HashMap<String,Object>, BaseViewHolder> {
    public MyDingdan1Adapter(ArrayList<HashMap<String,Object>> data) {
        super(R.layout.item_mydingdan1,data);
    }

    @Override
    protected void convert( BaseViewHolder viewHolder, final HashMap<String,Object> item, int position) {
           viewHolder.setImageUrl(R.id.img_title, item.get("cate_image") == null ? "" : item.get("cate_image").toString(), R.drawable.load_default_icon,6);
           viewHolder.setText(R.id.text_title,item.get("cate_name")==null?"":item.get("cate_name").toString());
           viewHolder.setText(R.id.text_needcoins,"¥"+(item.get("sale_price")==null?"":item.get("sale_price").toString()));
           // When story_num is null the field is empty with no episode suffix; otherwise the count
           // is followed by the "集" unit.
           viewHolder.setText(R.id.text_story_num,item.get("story_num")==null?"":item.get("story_num").toString()+"集");
           viewHolder.setText(R.id.text_pay_money,"合计：¥"+(item.get("total_free")==null?"":item.get("total_free").toString()));

           viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   item.put("opentype","theme");
                   // cate_id must be present, since a null value makes toString throw inside the
                   // click.
                   item.put("openvar",item.get("cate_id").toString());
                   GoActivity.startActivity(context,item);
               }
           });
    }

}
