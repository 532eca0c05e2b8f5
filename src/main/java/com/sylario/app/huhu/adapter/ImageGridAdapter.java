/*
 * Grid adapter for picking pictures. Each cell is a square FrameLayout built in code, made once
 * and then reused through convertView; its first child is the thumbnail and its second is a check
 * mark. getView loads the item's file through Glide and shows or hides the mark from the item's
 * isSelected flag.
 */
package com.sylario.app.huhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylario.app.huhu.bean.ImageItem;

import java.io.File;
import java.util.List;

/**
 * The pictures of one album for picking: a square thumbnail each, marked when picked.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null, in which case getCount reports no cells.
     */
    private List<ImageItem> dataList;

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            // Cells are a third of the screen width on each side; for example a 1080 px wide
            // screen gives 360 px squares, three to a screen width.
            int size = context.getResources().getDisplayMetrics().widthPixels / 3;
            cell = new FrameLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setText("✓");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(Color.parseColor("#f7516d"));
            mark.setGravity(Gravity.CENTER);
            // The mark is a fifth of the cell, 360 / 5 = 72 px in the example above, placed in the
            // top end corner.
            int markSize = size / 5;
            cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        }
        ImageItem item = dataList.get(position);
        // Relies on the child order set up above: index 0 is the picture and index 1 is the mark.
        ImageView image = (ImageView) cell.getChildAt(0);
        // Prefers the thumbnail file and falls back to the full picture when there is no
        // thumbnail; if both are null, Glide gets null.
        String path = item.thumbnailPath != null ? item.thumbnailPath : item.sourcePath;
        Glide.with(context).load(path == null ? null : new File(path)).centerCrop().into(image);
        // Set on every call, not only for new cells, because a reused cell may still show the mark
        // of the item it held before.
        cell.getChildAt(1).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        return cell;
    }
}
