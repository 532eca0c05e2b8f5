/*
 * Lists rows, each a HashMap with "image", "title", "introduction" and "is_video", as cards
 * showing a rounded image, a title, an introduction and a video marker. Tapping a card passes its
 * map to GlobalBeans.goActivity. setlist appends further rows to the same held list, and
 * getlistsize reports its current length.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.base.GlobalBeans;
import com.sylario.app.widget.view.GlideRoundTransform;
import com.sylario.app.huhu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMoreAdapter extends RecyclerView.Adapter<HomeMoreAdapter.ItemViewHolder> {
    private ArrayList<HashMap<String, Object>> ls;
    private Context context;
    /**
     * Holds the caller's list rather than a copy, so setlist also grows the list the caller passed
     * in.
     */
    public HomeMoreAdapter(Context context,ArrayList<HashMap<String, Object>> ls) {
        this.ls=ls;
        this.context = context;
    }

    /**
     * Appends to ls without notifying the adapter, so the caller must send a change or insert
     * notification before the new rows appear. addAll throws NullPointerException when given a
     * null list.
     */
    public void setlist(ArrayList<HashMap<String, Object>> list){
        ls.addAll(list);
    }
    /**
     * Returns the same count as getItemCount.
     */
    public int getlistsize(){
        return ls.size();
    }


    @Override

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.home_more_item,null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;


    }

    /**
     * The image URL is cut at its last '!'. A URL without '!' is used whole.
     */
    @Override

    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // strip the size suffix that follows '!' in the image URL
        String image=ls.get(position).get("image").toString();
        if (image.lastIndexOf("!")>=0) image=image.substring(0,image.lastIndexOf("!"));
        // load_default shows until the trimmed URL loads; the result is rounded by
        // GlideRoundTransform and cached on disk in both forms.
        Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).bitmapTransform(new GlideRoundTransform(context, 2)).placeholder(R.mipmap.load_default).into(holder.img_title);

        // This adapter reads the "title" key for the heading. An introduction whose string form is
        // "null" is shown as empty.
        holder.text_title.setText(ls.get(position).get("title").toString());
        holder.text_context.setText(ls.get(position).get("introduction").toString().equals("null")?"":ls.get(position).get("introduction").toString());

        // The whole layout_item row is the click target, using the position captured at this bind.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.goActivity(context, ls.get(position));
            }
        });

// Only the String "1" shows the video marker, and any other stored value hides it. A missing
// is_video key gives null, and calling equals on it throws NullPointerException.
if (ls.get(position).get("is_video").equals("1")){
        holder.img_tag.setVisibility(View.VISIBLE);
    }else{
        holder.img_tag.setVisibility(View.GONE);
    }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_item =(LinearLayout)itemView.findViewById(R.id.layout_item);
        ImageView img_title = (ImageView) itemView.findViewById(R.id.img_title);
        ImageView img_tag = (ImageView) itemView.findViewById(R.id.img_tag);
        TextView text_title = (TextView) itemView.findViewById(R.id.text_title);
        TextView text_context = (TextView) itemView.findViewById(R.id.text_context);
        TextView text_tag;

        public ItemViewHolder(View view) {
            super(view);


        }
    }

    @Override

    public int getItemCount() {
        return ls.size();
    }

}
