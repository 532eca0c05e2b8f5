/*
 * Turns a list of picture addresses into fixed-size square ImageViews, one per address, loaded
 * through Glide with views reused through convertView.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.R;

import java.util.ArrayList;

/**
 * Square thumbnails of the pictures at the given addresses, for a comment's picture grid.
 */
public class NoScrollGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case the grid has no cells.
     */
    private ArrayList<String> imageUrls;

    public NoScrollGridAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 90 dp in pixels: at density 2 each cell is 180 by 180 px, whatever the grid's width.
            int size = (int) (90 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // Loaded on every call so a reused view switches to its new address; the placeholder shows
        // while loading, and repeated loads are served from the disk cache.
        Glide.with(context).load(imageUrls.get(position)).placeholder(R.mipmap.load_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
        return imageView;
    }
}
