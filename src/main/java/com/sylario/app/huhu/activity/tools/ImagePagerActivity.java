/*
 * Shows a list of picture addresses from the intent as a swipeable full-screen pager built in
 * code, with a page counter over the bottom. onCreate reads the extras and builds a black
 * FrameLayout that holds the ViewPager and the counter. It then sets an adapter that makes one
 * Glide-loaded ImageView per page, and a page listener that keeps the counter in step through
 * showIndicator. The urls list is shared by the adapter, the listener and showIndicator, and it is
 * not changed after onCreate, so the page count stays fixed.
 */
package com.sylario.app.huhu.activity.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylario.app.huhu.R;

import java.util.ArrayList;

/**
 * 图片浏览：the pictures at "image_urls" full screen, one a page, starting at "image_index", with
 * "n/total" below. A tap closes it.
 */
public class ImagePagerActivity extends Activity {

    /**
     * Set once in onCreate and not null afterwards; the adapter's page count and the counter text
     * both read it.
     */
    private ArrayList<String> urls;
    /**
     * Written only through showIndicator, on the main thread, from onCreate and from page changes.
     */
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra("image_urls");
        // A missing extra becomes an empty list, so getCount and showIndicator need no null
        // checks; the pager then has no pages and the counter stays blank.
        if (urls == null) urls = new ArrayList<String>();
        int index = getIntent().getIntExtra("image_index", 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // The pager is built in code, so it has no id from a layout; a view without an id is
        // skipped when the view hierarchy saves its state, which would lose the current page.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        // 16 dp turned into pixels: on a screen with density 3, that is 16 * 3 = 48 px of padding
        // on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView that instantiateItem returns, so a view matches
                // its own object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any picture closes the whole screen, not just the page.
                        finish();
                    }
                });
                // Glide shows load_default until the picture arrives and keeps both the source and
                // the resized image in its disk cache, so revisiting a page reuses the stored
                // file.
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).placeholder(R.mipmap.load_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed; swiping back builds a new
                // ImageView in instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An index outside the list falls back to the first page; for example index 5 with 3 urls
        // shows the first picture and "1/3".
        if (index < 0 || index >= urls.size()) index = 0;
        pager.setCurrentItem(index);
        // setCurrentItem does not report the page the pager is already on, so for index 0 the
        // listener never fires; this call fills the counter in every case.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // The counter is one-based: position 2 of 5 urls reads "3/5"; with no urls the text stays
        // empty rather than showing "1/0".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
