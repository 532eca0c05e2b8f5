/*
 * Supplies grid cells through an Android BaseAdapter backed by a list of HashMaps, each cell
 * showing a Glide-loaded image and a name. Clicking a cell marks its map with opentype "cate",
 * stores it in Data under "ClassActivity-map" and opens it through GoActivity.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Bean.Data;
import com.sylario.app.base.Utils.L;
import com.sylario.app.base.Utils.ScreenUtils;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

public class HotGridViewAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> gridViewDataList;

    public HotGridViewAdapter(List<HashMap<String, Object>> gridViewDataList) {
        this.gridViewDataList = gridViewDataList;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid.
        return gridViewDataList == null ? 0 : gridViewDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call, and convertView is not reused. Because the
        // parent is null, the root's layout_ attributes from the XML are not applied.
        final View view = LayoutInflater.from(BaseApp.context).inflate(R.layout.class_hot_gridview_item, null);
        final ImageView imgTitle = (ImageView) view.findViewById(R.id.img_title);
        final TextView textTitle = (TextView) view.findViewById(R.id.text_title);
        try {
            // An out-of-range position or a missing "image" key throws inside this try. The error
            // is logged and the cell is returned without image, name or click handling.
            final HashMap<String, Object> map = gridViewDataList.get(position);
            int width = (ScreenUtils.getScreenWidth(BaseApp.context) - BaseApp.context.getResources().getDimensionPixelSize(R.dimen.x90)) / 2;
            String show_ratio = (map.get("show_ratio") == null ? "1.93" : gridViewDataList.get(position).get("show_ratio").toString());
            int height = (int) (width / Float.valueOf(show_ratio));
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);

            String imgUrl = map.get("image").toString();
            // Caches all variants on disk, cross-fades the image in and applies
            // GlideRoundTransform with 6.
            Glide.with(BaseApp.context).load(imgUrl == null ? "" : imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().bitmapTransform(new GlideRoundTransform(BaseApp.context, 6)).into(imgTitle);

            textTitle.setText(map.get("name") != null ? map.get("name").toString() : "");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes into the map held in the list, so it keeps opentype "cate" after the
                    // click.
                    map.put("opentype", "cate");
                    Data.putData("ClassActivity-map", map);
                    GoActivity.startActivity(BaseApp.context, map);
                }
            });
        } catch (Exception e) {
            L.e(e.getMessage());
        }

        return view;
    }
}
