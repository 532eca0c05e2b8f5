/*
 * Binds a mixed collection list in which each row map carries a "View" layout id that selects one
 * of three bindings. An advert row gets a banner sized to the screen. A story row shows its title,
 * view count and duration. A default background row takes its visibility from its own flag. Clicks
 * on adverts and stories hand the row map to GoActivity.startActivity, which decides where to go
 * from its contents, and getAdvertLayoutParams supplies the margins for every advert row.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylario.app.GoActivity;
import com.sylario.app.base.RecyclerAdapter.BaseAdapter;
import com.sylario.app.base.RecyclerAdapter.BaseViewHolder;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCollectionStoryAdapter extends BaseAdapter<HashMap<String,Object>, BaseViewHolder> {
    public MyCollectionStoryAdapter(Context context,ArrayList<HashMap<String,Object>> data) {
        super(data);
        // The context is kept for resource lookups, the screen width and starting activities from
        // click handlers.
        this.context=context;
    }
    @Override
    protected void convert( BaseViewHolder viewHolder, final HashMap<String,Object> item, int position) {

        // The three checks are independent ifs compared against layout ids, so a row whose "View"
        // matches none of them gets no binding at all. "View" must be present and parse as an
        // integer, otherwise Integer.valueOf throws.
        if (Integer.valueOf(data.get(position).get("View").toString())==R.layout.collection_advert){
            viewHolder.getView(R.id.layout_item).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.layout_item).setLayoutParams(getAdvertLayoutParams());
            // Image width is the screen width less the x60 dimension, and height is that width
            // divided by show_ratio. With 1020 px left and a show_ratio of 2, the image is 1020 by
            // 510.
            double img_width = ScreenUtils.getScreenWidth(context)-context.getResources().getDimensionPixelSize(R.dimen.x60);
            double img_ratio = Double.valueOf(item.get("show_ratio").toString());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) img_width, (int) (img_width / img_ratio));
            viewHolder.getView(R.id.img_title).setLayoutParams(params);
            viewHolder.asBitmap(R.id.img_title,0,item.get("image").toString());

            viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivity.startActivity(context,item);
                }
            });
        }
        if (Integer.valueOf(data.get(position).get("View").toString())==R.layout.item_story){
            viewHolder.getView(R.id.layout_item).setVisibility(View.VISIBLE);
            // Only the row whose "position" entry is the string "0" shows the top divider, so the
            // line appears once above the first story.
            if(item.get("position").toString().equals("0")){
                viewHolder.getView(R.id.xian_top).setVisibility(View.VISIBLE);
            }else {
                viewHolder.getView(R.id.xian_top).setVisibility(View.GONE);
            }
            viewHolder.getView(R.id.img_down).setVisibility(View.GONE);
            viewHolder.setImageUrl(R.id.img_title, item.get("image") == null ? "" : item.get("image").toString(), 0,4);
            viewHolder.setText(R.id.text_title,item.get("title")==null?"":item.get("title").toString());
            viewHolder.setText(R.id.text_view_num,item.get("view_num")==null?"":item.get("view_num").toString());
            viewHolder.setText(R.id.text_duration,item.get("duration")==null?"":item.get("duration").toString());

            viewHolder.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The routing keys are written into the row map itself before it is passed on,
                    // so the same map keeps opentype "story" and openvar set to its story_id
                    // afterwards.
                    item.put("opentype","story");
                    item.put("openvar",item.get("story_id").toString());
                    GoActivity.startActivity(context,item);
                }
            });

        }
        if (Integer.valueOf(data.get(position).get("View").toString())==R.layout.item_bg_default){
            // Any value other than the exact string "Visible" hides the row.
            if(item.get("Visible").toString().equals("Visible")){
                viewHolder.setVisible(R.id.layout_item,true);
            }else {
                viewHolder.setVisible(R.id.layout_item,false);
            }
        }
    }

    /**
     * Builds fresh params for each advert bind: full width, height wrapping content, an x20 margin
     * above and below and x30 on each side.
     */
    public RelativeLayout.LayoutParams getAdvertLayoutParams(){
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin=context.getResources().getDimensionPixelSize(R.dimen.x20);
        params.bottomMargin=context.getResources().getDimensionPixelSize(R.dimen.x20);
        params.leftMargin=context.getResources().getDimensionPixelSize(R.dimen.x30);
        params.rightMargin=context.getResources().getDimensionPixelSize(R.dimen.x30);
        return params;
    }
}
