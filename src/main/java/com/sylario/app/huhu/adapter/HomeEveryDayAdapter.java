/*
 * Shows rows, each a HashMap with "image" and "name", as an image with a caption beneath the
 * RecyclerView item layout. Tapping either the image or the caption passes that row's map to
 * GlobalBeans.goActivity.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;

public class HomeEveryDayAdapter extends RecyclerView.Adapter<HomeEveryDayAdapter.ItemViewHolder> {
    private ArrayList<HashMap<String, Object>> ls;
    private Context context;
    /**
     * Keeps the caller's list itself, not a copy, so changes the caller makes are seen by later
     * binds and by getItemCount.
     */
    public HomeEveryDayAdapter(Context context,ArrayList<HashMap<String, Object>> ls) {
        this.ls=ls;
        this.context = context;
        for(int i = 0; i < ls.size(); i++){
        }
    }



    @Override

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate( R.layout.home_home_frg_rv0_item,null);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;


    }

    @Override

    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Logs each bound row's whole map through L.i.
        L.i(ls.get(position).toString());
        // The "image" value goes to Glide as stored: no '!' suffix is cut, and no placeholder or
        // transform is applied.
        Glide.with(context).load(ls.get(position).get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.home_rv0_img);
        holder.home_rv0_text.setText(ls.get(position).get("name").toString());
        // Both the caption and the image open the row, each using the position captured at this
        // bind.
        holder.home_rv0_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.goActivity(context, ls.get(position));
            }
        });
        holder.home_rv0_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBeans.goActivity(context, ls.get(position));
            }
        });


    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView home_rv0_img = (ImageView) itemView.findViewById(R.id.home_rv0_img);
        TextView home_rv0_text = (TextView) itemView.findViewById(R.id.home_rv0_text);


        public ItemViewHolder(View view) {
            super(view);


        }
    }

    @Override

    public int getItemCount() {
        return ls.size();
    }

}
