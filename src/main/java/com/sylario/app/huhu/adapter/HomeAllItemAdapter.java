/*
 * Binds content rows into RecyclerView cards in one of four layouts, chosen by the num string ("0"
 * to "3"). Each row is a HashMap taken from the "data_list" entry of the constructor's map. Every
 * item inflates one layout that holds all four variants, and onBindViewHolder shows the variant
 * for num and hides the rest. It then sizes the image box from the row's "imagesize" JSON, loads
 * the image with Glide through a rounded-corner transform and, outside mode "1", sets title,
 * introduction and a type tag. Tapping the card or its image passes that row's map to
 * GlobalBeans.goActivity.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.base.util.DensityUtils;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAllItemAdapter extends RecyclerView.Adapter<HomeAllItemAdapter.ItemViewHolder> {
    /**
     * Rows to display: the very list object stored in map under "data_list", read directly by
     * every bind and by getItemCount.
     */
    private ArrayList<HashMap<String, Object>> ls;
    private Context context;
    private HashMap<String, Object> map;
    /**
     * Layout mode: "1" is image only at 350 dp wide, "2" is 163 dp, "3" is a fixed 115×100 dp and
     * "0" is 120 dp. It is compared with equals, so it must not be null, and any other value
     * leaves the card's views as inflated.
     */
    private String num;
    public HomeAllItemAdapter(Context context,String num,HashMap<String, Object> map) {
        // The cast is unchecked, so map must hold an ArrayList under "data_list" or a
        // ClassCastException is thrown here. A missing entry gives null, and ls.size() in the loop
        // below then throws NullPointerException.
        ls = (ArrayList<HashMap<String, Object>>) map.get("data_list");
        this.map=map;
        this.num=num;
        this.context = context;
        for (int i = 0; i < ls.size(); i++) {
        }
    }



    @Override

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so layout_* attributes on the XML root are not applied; card sizes
        // are set on every bind in onBindViewHolder instead.
        View view = LayoutInflater.from(context).inflate(R.layout.home_all_item_item, null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;


    }

    /**
     * Every mode first cuts "image" at its last '!', so "a.jpg!w300" becomes "a.jpg". A URL
     * without '!' is used whole, and a missing "image" throws NullPointerException.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // strip the size suffix that follows '!' in the image URL
        String image=ls.get(position).get("image").toString();
        if (image.lastIndexOf("!")>=0) image=image.substring(0,image.lastIndexOf("!"));

        // Mode "1" shows only view_one, with the image scaled to a width of 350 dp while keeping
        // the aspect ratio given in "imagesize".
        if (num.equals("1")){
            holder.view_zero.setVisibility(View.GONE);
            holder.view_one.setVisibility(View.VISIBLE);
            holder.view_two.setVisibility(View.GONE);
            holder.view_three.setVisibility(View.GONE);
            try {
                // "imagesize" must be a JSON object string with "width" and "height". Bad JSON or
                // a missing key throws JSONException, which is only logged, so img_one keeps the
                // layout params from its previous bind. A non-numeric value throws
                // NumberFormatException, which is not caught.
                JSONObject	jObj = new JSONObject(ls.get(position).get("imagesize").toString());
                // i is target pixels per source pixel. Example: if dp2px gives 1050 for 350 dp and
                // imagesize is {"width":600,"height":400}, then i = 1.75 and h = 700, so the box
                // is 1050×700 px. A width of 0 with a positive height makes i Infinity, and the
                // int cast turns h into Integer.MAX_VALUE.
                Float i= Float.valueOf(DensityUtils.dp2px(context, 350))/Float.valueOf(jObj.get("width").toString());
                int h=(int)(i*Float.valueOf(jObj.get("height").toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 350),h);
                holder.img_one.setLayoutParams(layoutParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The params are set before the load starts. DiskCacheStrategy.ALL keeps both the
            // downloaded original and the transformed result on disk, and load_default1 shows
            // until the load finishes.
            Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default1).into(holder.img_one);
            // In this mode only the image is clickable. The listener uses the position captured at
            // this bind to pick the row from ls.
            holder.img_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalBeans.goActivity(context, ls.get(position));
                }
            });
              }else if (num.equals("2")){
            // Declared outside the try so the placeholder choice below can read it. It stays null
            // only when the "imagesize" string itself fails to parse.
            JSONObject	jObj=null;
            try {
             	jObj = new JSONObject(ls.get(position).get("imagesize").toString());
                // Same aspect-ratio scaling as mode "1", at 163 dp. The one params object goes to
                // both layout_two and img_two, so the frame and the image share the computed size.
                Float i= Float.valueOf(DensityUtils.dp2px(context, 163))/Float.valueOf(jObj.get("width").toString());
                int h=(int)(i*Float.valueOf(jObj.get("height").toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 163),h);
                holder.layout_two.setLayoutParams(layoutParams);
                holder.img_two.setLayoutParams(layoutParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            holder.view_zero.setVisibility(View.GONE);
            holder.view_one.setVisibility(View.GONE);
            holder.view_two.setVisibility(View.VISIBLE);
            holder.view_three.setVisibility(View.GONE);

            try {
            // Width and height are compared as strings, so "300" and "300" count as square but
            // "300" and "300.0" do not. Square images get load_default3; others, and unparsable
            // JSON, get load_default4. If the JSON parsed but a key is missing, get throws again,
            // the catch logs it and no image load starts for this bind.
            if(jObj!=null&&jObj.get("width").toString().equals(jObj.get("height").toString())){
                Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default3).into(holder.img_two);
            }else{
                Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default4).into(holder.img_two);
            }} catch (JSONException e) {
				e.printStackTrace();
			}
            holder.text_two.setText(ls.get(position).get("name").toString());
            holder.text_two_context.setText(ls.get(position).get("introduction").toString());

            // Replaces the text set just above, so an introduction whose string form is "null" is
            // shown as empty.
            holder.text_two_context.setText(ls.get(position).get("introduction").toString().equals("null")?"":ls.get(position).get("introduction").toString());

            // is_video and opentype are compared with Object.equals, so they match only when
            // stored as the String "0" or "1"; an Integer 0 matches neither branch. Theme and
            // viptheme rows show the music icon with the "count" text, and other rows hide both
            // tag views.
            if (ls.get(position).get("is_video").equals("0")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_two_tag.setVisibility(View.VISIBLE);
                    holder.text_two_tag.setVisibility(View.VISIBLE);
                    holder.img_two_tag.setImageResource(R.mipmap.home_tag_music);
                    holder.text_two_tag.setText(ls.get(position).get("count").toString());
                }else{
                    holder.img_two_tag.setVisibility(View.GONE);
                    holder.text_two_tag.setVisibility(View.GONE);
                }
            }else if  (ls.get(position).get("is_video").equals("1")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_two_tag.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 40),DensityUtils.dp2px(context, 22));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.img_zero_tag.setLayoutParams(layoutParams);

                    holder.text_two_tag.setVisibility(View.VISIBLE);
                    holder.text_two_tag.setText(ls.get(position).get("count").toString());
                    holder.img_two_tag.setImageResource(R.mipmap.home_tag_video);
                }else if (ls.get(position).get("opentype").equals("story")){
                    holder.img_two_tag.setVisibility(View.VISIBLE);
                    holder.text_two_tag.setVisibility(View.GONE);
                    // The icon is 20×20 dp, pinned bottom-right. setMargins takes raw pixels, so
                    // the 25 px inset is not scaled by screen density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20),DensityUtils.dp2px(context, 20));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 25, 25);
                    holder.img_two_tag.setLayoutParams(layoutParams);
                    holder.img_two_tag.setImageResource(R.mipmap.home_tag_video_one);
                }
            }
            holder.img_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalBeans.goActivity(context, ls.get(position));
                }
            });
        }else if(num.equals("3")){
            // Mode "3" always makes the frame and image 115×100 dp, whatever the image's ratio.
            // The imagesize JSON is still parsed first, so a malformed value throws before the
            // params are set and the previous size stays.
            try {
                JSONObject	jObj = new JSONObject(ls.get(position).get("imagesize").toString());
                Float i= Float.valueOf(DensityUtils.dp2px(context, 115))/Float.valueOf(jObj.get("width").toString());
                int h=(int)(i*Float.valueOf(jObj.get("height").toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 115),DensityUtils.dp2px(context, 100));
                holder.layout_three.setLayoutParams(layoutParams);
                holder.img_three.setLayoutParams(layoutParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.view_zero.setVisibility(View.GONE);
            holder.view_one.setVisibility(View.GONE);
            holder.view_two.setVisibility(View.GONE);
            holder.view_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default6).into(holder.img_three);
            holder.text_three.setText(ls.get(position).get("name").toString());
            holder.text_three_context.setText(ls.get(position).get("introduction").toString());

            holder.text_three_context.setText(ls.get(position).get("introduction").toString().equals("null")?"":ls.get(position).get("introduction").toString());

            if (ls.get(position).get("is_video").equals("0")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_three_tag.setVisibility(View.VISIBLE);
                    holder.text_three_tag.setVisibility(View.VISIBLE);
                    holder.img_three_tag.setImageResource(R.mipmap.home_tag_music);
                    holder.text_three_tag.setText(ls.get(position).get("count").toString());
                }else{
                    holder.img_three_tag.setVisibility(View.GONE);
                    holder.text_three_tag.setVisibility(View.GONE);
                }
            }else if  (ls.get(position).get("is_video").equals("1")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_three_tag.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 40),DensityUtils.dp2px(context, 22));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.img_zero_tag.setLayoutParams(layoutParams);
                    holder.text_three_tag.setVisibility(View.VISIBLE);
                    holder.text_three_tag.setText(ls.get(position).get("count").toString());
                    holder.img_three_tag.setImageResource(R.mipmap.home_tag_video);
                }else if (ls.get(position).get("opentype").equals("story")){
                    holder.img_three_tag.setVisibility(View.VISIBLE);
                    holder.text_three_tag.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20),DensityUtils.dp2px(context, 20));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(5, 5, 5, 5);
                    holder.img_three_tag.setLayoutParams(layoutParams);
                    holder.img_three_tag.setImageResource(R.mipmap.home_tag_video_one);
                }
            }
            holder.img_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    GlobalBeans.goActivity(context, ls.get(position));


                }
            });
        }else if(num.equals("0")){
            // Mode "0" uses a 120 dp wide box, with height scaled from imagesize as in mode "1".
            // Example: with dp2px giving 360 and a 400×600 image, i = 0.9 and h = 540.
            try {
                JSONObject	jObj = new JSONObject(ls.get(position).get("imagesize").toString());
                Float i= Float.valueOf(DensityUtils.dp2px(context, 120))/Float.valueOf(jObj.get("width").toString());
                int h=(int)(i*Float.valueOf(jObj.get("height").toString()));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 120),h);
                holder.layout_zero.setLayoutParams(layoutParams);
                holder.img_zero.setLayoutParams(layoutParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            holder.view_one.setVisibility(View.GONE);
            holder.view_two.setVisibility(View.GONE);
            holder.view_three.setVisibility(View.GONE);
            holder.view_zero.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default).into(holder.img_zero);

            holder.text_zero.setText(ls.get(position).get("name").toString());
            holder.text_zero_context.setText(ls.get(position).get("introduction").toString().equals("null")?"":ls.get(position).get("introduction").toString());

            if (ls.get(position).get("is_video").equals("0")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_zero_tag.setVisibility(View.VISIBLE);
                    holder.text_zero_tag.setVisibility(View.VISIBLE);
                    holder.img_zero_tag.setImageResource(R.mipmap.home_tag_music);
                    holder.text_zero_tag.setText(ls.get(position).get("count").toString());
                }else{
                    holder.img_zero_tag.setVisibility(View.GONE);
                    holder.text_zero_tag.setVisibility(View.GONE);
                }
            }else if  (ls.get(position).get("is_video").equals("1")){
                if (ls.get(position).get("opentype").equals("theme")||ls.get(position).get("opentype").equals("viptheme")){
                    holder.img_zero_tag.setVisibility(View.VISIBLE);
                    // For video themes the tag icon is 30×30 dp at the bottom-right with no
                    // margin. This replaces any params a previous story bind left on the recycled
                    // view.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 30),DensityUtils.dp2px(context, 30));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.img_zero_tag.setLayoutParams(layoutParams);
                    holder.text_zero_tag.setVisibility(View.VISIBLE);
                    holder.text_zero_tag.setText(ls.get(position).get("count").toString());
                    holder.img_zero_tag.setImageResource(R.mipmap.home_tag_video);
                }else if (ls.get(position).get("opentype").equals("story")){
                    holder.img_zero_tag.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 20),DensityUtils.dp2px(context, 20));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.setMargins(0, 0, 20, 20);
                    holder.img_zero_tag.setLayoutParams(layoutParams);
                    holder.text_zero_tag.setVisibility(View.GONE);
                    holder.img_zero_tag.setImageResource(R.mipmap.home_tag_video_one);
                }
            }


            // In this mode the whole view_zero card is the click target, not just the image.
            holder.view_zero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalBeans.goActivity(context, ls.get(position));

                }
            });
        }


    }

    /**
     * Looks up every variant's views once per inflated item. The field initializers run right
     * after super(view) has set itemView, so findViewById works in them, and the views of all four
     * variants exist in every item whatever num is.
     */
    class ItemViewHolder extends  RecyclerView.ViewHolder{

        RelativeLayout view_zero = (RelativeLayout) itemView.findViewById(R.id.view_zero);
        RelativeLayout layout_zero = (RelativeLayout) itemView.findViewById(R.id.layout_zero);
        ImageView img_zero = (ImageView) itemView.findViewById(R.id.img_zero);
        ImageView img_zero_tag = (ImageView) itemView.findViewById(R.id.img_zero_tag);
        TextView text_zero_tag=(TextView) itemView.findViewById(R.id.text_zero_tag);
        TextView text_one_title;
        TextView text_one_content;
        TextView text_zero=(TextView) itemView.findViewById(R.id.text_zero);
        TextView text_zero_context=(TextView) itemView.findViewById(R.id.text_zero_context);

        RelativeLayout view_one = (RelativeLayout) itemView.findViewById(R.id.view_one);
        ImageView img_one = (ImageView) itemView.findViewById(R.id.img_one);

        RelativeLayout view_two = (RelativeLayout) itemView.findViewById(R.id.view_two);
        RelativeLayout layout_two = (RelativeLayout) itemView.findViewById(R.id.layout_two);
        ImageView img_two = (ImageView) itemView.findViewById(R.id.img_two);
        ImageView img_two_tag = (ImageView) itemView.findViewById(R.id.img_two_tag);
        TextView text_two_tag = (TextView) itemView.findViewById(R.id.text_two_tag);
        TextView text_two = (TextView) itemView.findViewById(R.id.text_two);
        TextView text_two_context = (TextView) itemView.findViewById(R.id.text_two_context);

        RelativeLayout view_three = (RelativeLayout) itemView.findViewById(R.id.view_three);
        RelativeLayout layout_three = (RelativeLayout) itemView.findViewById(R.id.layout_three);
        ImageView img_three = (ImageView) itemView.findViewById(R.id.img_three);
        ImageView img_three_tag = (ImageView) itemView.findViewById(R.id.img_three_tag);
        TextView text_three_tag = (TextView) itemView.findViewById(R.id.text_three_tag);
        TextView text_three = (TextView) itemView.findViewById(R.id.text_three);
        TextView text_three_context = (TextView) itemView.findViewById(R.id.text_three_context);


        public ItemViewHolder(View view) {
            super(view);


        }
    }

    @Override

    public int getItemCount() {
        // Returns the size of ls at the moment of the call. Rows added to that list appear only
        // after the adapter is notified.
        return ls.size();
    }

}
