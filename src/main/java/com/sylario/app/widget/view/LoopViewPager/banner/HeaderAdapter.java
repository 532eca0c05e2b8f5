/*
 * Pager adapter that makes one centre-cropped ImageView per banner map, loads its "image" value
 * with Glide and forwards clicks with that map; the view itself serves as the page key.
 */
package com.sylario.app.widget.view.LoopViewPager.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the home banner: one picture per banner (its "image" url); a click hands the banner's
 * map to the listener. Each call makes a new page, so one banner may show on several looped pages.
 */
public class HeaderAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<HashMap<String, Object>> list;
    private final onItemClickListener listener;

    public HeaderAdapter(Context context, ArrayList<HashMap<String, Object>> list, onItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so identity is the test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must lie within the list; LoopViewPager's wrapper reduces its large
        // positions by modulo before calling here.
        final HashMap<String, Object> banner = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Object image = banner.get("image");
        // A banner without an "image" entry still gets a page and stays clickable, instead of
        // failing at toString.
        Glide.with(context).load(image == null ? "" : image.toString()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on the very map held in the list, not a copy; the listener must not be
                // null, as it is called without a check.
                listener.onItemClick(banner);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface onItemClickListener {
        void onItemClick(HashMap<String, Object> hashMap);
    }
}
