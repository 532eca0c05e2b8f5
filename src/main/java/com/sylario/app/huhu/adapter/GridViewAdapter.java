/*
 * Feeds a list of maps to an AdapterView as cells inflated from home_indext_tag, each with an icon
 * and a name. Icon URLs containing ".gif" go through GifUtil, and all others through Glide with
 * high priority. A null list counts as zero items. getItem and getItemId both return the position,
 * so callers get an index rather than the map.
 */
package com.sylario.app.huhu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.BaseApp;
import com.sylario.app.base.Utils.L;
import com.sylario.app.huhu.R;
import com.sylario.app.huhu.gif.GifUtil;

import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class GridViewAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> gridViewDataList;


    public GridViewAdapter(List<HashMap<String, Object>> data) {
        this.gridViewDataList = data;
    }

    @Override
    public int getCount() {
        if (gridViewDataList == null) {
            return 0;
        }
        return gridViewDataList.size();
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
        // A fresh view is inflated on every call, ignoring convertView, so nothing carries over
        // from a reused cell.
        convertView = LayoutInflater.from(BaseApp.context).inflate(R.layout.home_indext_tag, null);

        GifImageView image_title = (GifImageView) convertView.findViewById(R.id.img_title);
        TextView text_title = (TextView) convertView.findViewById(R.id.text_title);
        try {
            // A missing image becomes "", which contains no ".gif" and therefore goes to Glide.
            String image = gridViewDataList.get(position).get("image") == null ? "" : gridViewDataList.get(position).get("image").toString();
            // The match can fall anywhere in the URL, so "a.gif?x=1" also goes to GifUtil.
            if (image.contains(".gif")) {
                GifUtil.loadImage(image_title,image);
            } else {
                Glide.with(BaseApp.context)
                        .load(image)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .priority(Priority.HIGH)// 尽快加载出图片
                        .placeholder(R.drawable.load_default_transparent_icon)
                        .into(image_title);
            }
            // A missing name throws here; the error is logged and the cell is returned with its
            // icon but no title.
            text_title.setText(gridViewDataList.get(position).get("name").toString() + "");
        } catch (Exception e) {
            L.e(e.getMessage());
        }
        return convertView;
    }

}
