/*
 * Grid adapter that turns a list of string-keyed maps into image tiles, each of which opens a
 * category screen when tapped. getCount tolerates a null list. getView reads the "image", "name"
 * and "detail_id" entries of the map at the given position, loads the picture through Glide, and
 * wires a click that hands a new map to GoActivity.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.GoActivity;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.widget.view.GlideRoundTransform;

import java.util.HashMap;
import java.util.List;

public class AgeGridViewAdapter extends BaseAdapter {

    private List<HashMap<String, Object>> gridViewDataList;

    public AgeGridViewAdapter(List<HashMap<String, Object>> list) {
        this.gridViewDataList = list;
    }

    /**
     * A null list yields zero items, so the grid shows nothing instead of failing.
     */
    @Override
    public int getCount() {
        if (gridViewDataList == null) {
            return 0;
        } else {
            return gridViewDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(BaseApp.context).inflate(R.layout.class_age_gridview_item, null);

        ImageView imgTitle = (ImageView) convertView.findViewById(R.id.img_title);

        // Image loading is guarded, so a missing "image" key or a load error is only logged, and
        // the tile still gets its click handler.
        try {
            String url = gridViewDataList.get(position).get("image").toString();
            Glide.with(BaseApp.context)
                    .load(url == null ? "" : url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .bitmapTransform(new GlideRoundTransform(BaseApp.context, 0))//圆角为0
                    .into(imgTitle);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        // Unlike the image, name and detail_id are read outside the try, so each map must hold
        // both keys with non-null values or toString throws.
        final String name = gridViewDataList.get(position).get("name").toString();
        final String detail_id = gridViewDataList.get(position).get("detail_id").toString();

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click builds a fresh map rather than reusing the row data, carrying opentype
                // "cate" plus the captured name and detail_id for GoActivity to route on.
                HashMap<String, Object> map = new HashMap<>();
                map.put("opentype", "cate");
                map.put("name", name);
                map.put("detail_id", detail_id);
                GoActivity.startActivity(BaseApp.context, map);
            }
        });

        return convertView;
    }
}
